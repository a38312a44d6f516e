package eu.allara.benedict.mvp.activity;

/**
 * Controller of an activity; the generated binding casts it to the app's XControllerImpl.
 */
public interface BaseController {
}
