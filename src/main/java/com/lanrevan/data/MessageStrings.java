/*
 * Maps a byte id to a fixed English text and formats it with the given arguments.
 */
package com.lanrevan.data;

/**
 * The texts the SDK shows, by id.
 */
public class MessageStrings {
    public static String get(byte id) {
        return get(id, new Object[0]);
    }

    /**
     * The text of id with args put in its %s places.
     */
    public static String get(byte id, Object[] args) {
        String text;
        switch (id) {
            case 0:
                text = "OK";
                break;
            case 1:
                text = "Cancel";
                break;
            case 10:
                text = "Checking the payment (%s)";
                break;
            case 14:
                text = "The SMS could not be sent";
                break;
            // Any id not listed above gets this generic text.
            default:
                text = "Something went wrong, please try again";
                break;
        }
        // Missing arguments throw. Id 10 needs one: args holding "3" give "Checking the payment
        // (3)". Extra arguments are ignored.
        return String.format(text, args);
    }
}
