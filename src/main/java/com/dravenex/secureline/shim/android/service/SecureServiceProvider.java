package com.dravenex.secureline.shim.android.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * An app that offers a service to this one (such as sending files or e-mail): its address, its
 * name and its icon (kept as PNG bytes, so the provider can travel in a Bundle).
 */
public class SecureServiceProvider implements Serializable {
    @NonNull
    public final String address;
    @NonNull
    public final String name;
    @Nullable
    private final byte[] iconPng;

    public SecureServiceProvider(@NonNull String address, @NonNull String name, @Nullable byte[] iconPng) {
        this.address = address;
        this.name = name;
        this.iconPng = iconPng;
    }

    /** The provider's icon, or null when it has none. */
    @Nullable
    public Bitmap getIcon() {
        return iconPng != null ? BitmapFactory.decodeByteArray(iconPng, 0, iconPng.length) : null;
    }

    /** The provider's name, as shown to the user. */
    @NonNull
    public String getName() {
        return name;
    }
}
