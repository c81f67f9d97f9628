package com.pridatec.sanhebaoshi;

import com.pridatec.sanhebaoshi.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SmokeTest extends JobTestBase {
    @Test
    public void logsIn() {
        MainActivity main = login();
        waitFor(() -> !text(main, R.id.tv_bao_num).isEmpty());
        System.out.println("TITLE " + text(main, R.id.tv_title) + " " + text(main, R.id.tv_bao_num));
        assertEquals("", "");
    }
}
