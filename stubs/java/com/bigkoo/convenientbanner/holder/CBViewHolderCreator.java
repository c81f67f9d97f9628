// Stand-in for ConvenientBanner's CBViewHolderCreator: only the members this app calls.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new {@link Holder} for each banner page.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
