/*
 * Marks Glide's app module so Glide can build its app-wide API with default settings.
 */
package com.drasavik.statussaver.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    // Intentionally empty.
}
