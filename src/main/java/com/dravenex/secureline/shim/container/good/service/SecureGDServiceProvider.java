package com.dravenex.secureline.shim.container.good.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.secureline.shim.android.service.SecureServiceProvider;

/**
 * A service provider inside the BlackBerry Dynamics container, found by its container address.
 */
public class SecureGDServiceProvider extends SecureServiceProvider {

    public SecureGDServiceProvider(@NonNull String address, @NonNull String name, @Nullable byte[] iconPng) {
        super(address, name, iconPng);
    }
}
