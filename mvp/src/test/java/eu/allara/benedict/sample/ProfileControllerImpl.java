/*
 * Sample controller with one @Extra field each of int, String, double and boolean for
 * ProfileBinding to fill.
 */
package eu.allara.benedict.sample;

import eu.allara.benedict.annotations.android.binding.Extra;
import eu.allara.benedict.mvp.activity.BaseController;

public class ProfileControllerImpl implements BaseController {

    @Extra
    int userId;

    @Extra
    String userName;

    @Extra
    double rating;

    @Extra
    boolean premium;
}
