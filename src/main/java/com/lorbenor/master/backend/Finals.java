/*
 * Shared constants and enums: the prefix that marks translatable keys, a permission request code,
 * and the kinds of elements, alignments, actions, sub-actions, scans and scan-button behaviour.
 */
package com.lorbenor.master.backend;

public class Finals {

    public static String MASTER_VERSION = "1.08.00";
    public static final int REQUEST_PERMISSION_RECORD_AUDIO_CODE = 20001;
    /**
     * AppInfo looks up only text starting with this prefix and returns any other text unchanged.
     */
    public static final String TRANSLATE_MARKER = "$_";

    public enum ElementType {
        TEXT, IMAGE, DIVIDER, CONTAINER_HORIZONTAL, CONTAINER_VERTICAL
    }

    public enum Align {
        LEFT, RIGHT, CENTER
    }

    public enum ActionType {
        HOME, SETTINGS, LINK, LIST, HELP, FLASH, SHARE, DRAWER, VIDEO, BACK, PAGE, NOTIFICATION_CENTER
    }

    public enum ActionSubType {
        EXTERNAL, INTERNAL, STARRED, OPENED, SCAN, AUDIO, BEACOTINI
    }

    public enum ScanType {
        ALL, AR, BARCODE
    }

    public enum ScanButtonBehavior {
        ENABLE, VISIBILITY, PROGRESSIVE
    }
}
