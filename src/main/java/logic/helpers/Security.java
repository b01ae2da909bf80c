/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package logic.helpers;

public class Security {

    public static boolean isEmptyOrNull(String text) {
        return text == null || text.trim().isEmpty();
    }
}
