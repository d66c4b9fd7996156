package com.bridera.lockersuit.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.bridera.lockersuit.R2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsItsLayoutThroughPinnedIds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) dialog.findViewById(R2.Id.loading_image);
        assertNotNull(image);
        assertNotNull(image.getAnimation());
        dialog.dismiss();
    }
}
