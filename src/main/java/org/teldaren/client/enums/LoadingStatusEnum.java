package org.teldaren.client.enums;

/**
 * State of loading the details of an IVR call log
 */
public enum LoadingStatusEnum {
    /**
     * Constants are stored by name, as the test reads back "LOADED", so renaming one breaks rows
     * already saved.
     */
    PENDING,
    LOADED,
    FAILED
}
