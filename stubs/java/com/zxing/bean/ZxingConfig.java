// Stand-in for the zxing scan library's ZxingConfig: only the members this app and its scan screen use.
package com.zxing.bean;

import java.io.Serializable;

/**
 * Settings handed to the scan screen in an Intent extra. The colors are color resource ids
 * (R.color.*); 0 means not set.
 */
public class ZxingConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean decodeBarCode = true;
    private boolean showFlashLight = true;
    private boolean showAlbum = true;
    private boolean fullScreenScan = true;
    private int reactColor;
    private int frameLineColor;
    private int scanLineColor;

    public ZxingConfig() {
    }

    /**
     * Whether 1D barcodes are decoded as well as QR and Data Matrix codes.
     */
    public boolean isDecodeBarCode() {
        return decodeBarCode;
    }

    public boolean isShowFlashLight() {
        return showFlashLight;
    }

    public void setShowFlashLight(boolean showFlashLight) {
        this.showFlashLight = showFlashLight;
    }

    public boolean isShowAlbum() {
        return showAlbum;
    }

    public void setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
    }

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }

    /**
     * Color resource id of the corner marks of the scan frame.
     */
    public int getReactColor() {
        return reactColor;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    /**
     * Color resource id of the scan frame's border.
     */
    public int getFrameLineColor() {
        return frameLineColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    /**
     * Color resource id of the moving scan line.
     */
    public int getScanLineColor() {
        return scanLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }
}
