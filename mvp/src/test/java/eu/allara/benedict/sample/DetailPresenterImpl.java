/*
 * Sample presenter with one @Extra field each of int, String, double and boolean for DetailBinding
 * to fill.
 */
package eu.allara.benedict.sample;

import eu.allara.benedict.annotations.android.binding.Extra;
import eu.allara.benedict.mvp.fragment.BasePresenter;

public class DetailPresenterImpl implements BasePresenter {

    @Extra
    int itemId;

    @Extra
    String itemName;

    @Extra
    double price;

    @Extra
    boolean favourite;
}
