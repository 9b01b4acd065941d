package com.zenvirio.trucktax.eld.customResources.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view group that hosts a camera preview (activity_full_image's texture_view); the preview
 * surface is added to it as a child.
 */
public class CameraSourcePreview extends FrameLayout {

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
