package eu.allara.benedict.base.views;

/**
 * Marker interface used to mark fragments/activities as views.
 */
public interface BaseView {
}
