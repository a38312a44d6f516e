/*
 * Runs the ProfileBinding and DetailBinding classes generated for the sample classes under
 * Robolectric, and checks the fields and transition names they set. Each test first resolves
 * extras from an Intent or Bundle into a controller or presenter. It then passes a sparse array
 * holding one of two views to the shared element method.
 */
package eu.allara.benedict.sample;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import eu.allara.benedict.base.model.SimpleTransitionElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The bindings that javac wrote for the sample classes, called as an app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Test
    public void activityBindingResolvesExtrasAndSharedElements() {
        ProfileControllerImpl controller = new ProfileControllerImpl();
        // Seeded so the test can see resolveParameters overwrite a field whose extra is missing
        // with null rather than leave it.
        controller.userName = "stale";
        Intent intent = new Intent()
                .putExtra(ProfileBinding.USERID, 42)
                .putExtra(ProfileBinding.RATING, 4.5);
        // The key constants are the field names in lower case.
        assertEquals("userid", ProfileBinding.USERID);

        new ProfileBinding().resolveParameters(controller, intent);

        assertEquals(42, controller.userId);
        assertEquals(4.5, controller.rating, 0);
        assertNull(controller.userName);
        // premium was never put, so it reads false.
        assertFalse(controller.premium);

        ProfileActivity activity = new ProfileActivity();
        activity.avatar = new View(RuntimeEnvironment.getApplication());
        activity.header = new View(RuntimeEnvironment.getApplication());
        SparseArray<SimpleTransitionElement> transitions = new SparseArray<>();
        transitions.put(ProfileSharedElements.HEADER, new SimpleTransitionElement(activity.header, "header"));

        new ProfileBinding().resolveSharedElementTransition(activity, transitions);

        // Indices follow the order in which the @SharedElement fields are declared in
        // ProfileActivity: avatar first, header second.
        assertEquals(0, (int) ProfileSharedElements.AVATAR);
        assertEquals(1, (int) ProfileSharedElements.HEADER);
        assertEquals("header", activity.header.getTransitionName());
        // Only views whose index is in the array get a name, so avatar is left without one.
        assertNull(activity.avatar.getTransitionName());
    }

    @Test
    public void fragmentBindingResolvesBundleAndSharedElements() {
        DetailPresenterImpl presenter = new DetailPresenterImpl();
        Bundle bundle = new Bundle();
        bundle.putString(DetailBinding.ITEMNAME, "lamp");
        bundle.putBoolean(DetailBinding.FAVOURITE, true);

        new DetailBinding().resolveParameters(presenter, bundle);

        assertEquals("lamp", presenter.itemName);
        assertEquals(true, presenter.favourite);
        // Both are absent from the bundle: itemId reads 0 and price reads 1.0, the values this
        // test expects for a missing int and a missing double.
        assertEquals(0, presenter.itemId);
        assertEquals(1.0, presenter.price, 0);

        DetailFragment fragment = new DetailFragment();
        fragment.image = new View(RuntimeEnvironment.getApplication());
        fragment.title = new View(RuntimeEnvironment.getApplication());
        SparseArray<SimpleTransitionElement> transitions = new SparseArray<>();
        transitions.put(DetailSharedElements.IMAGE, new SimpleTransitionElement(fragment.image, "image"));

        new DetailBinding().resolveSharedElementTransition(fragment, transitions);

        assertEquals("image", fragment.image.getTransitionName());
        assertNull(fragment.title.getTransitionName());
    }
}
