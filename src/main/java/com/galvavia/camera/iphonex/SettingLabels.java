/*
 * Turns a stored setting value into a label by splitting on hyphens and underscores, skipping
 * empty pieces and capitalising each word's first letter.
 */
package com.galvavia.camera.iphonex;

/**
 * Readable labels of stored setting values: "auto" reads "Auto", "cloudy-daylight" reads
 * "Cloudy Daylight", and numbers such as ISO values stay as they are.
 */
public final class SettingLabels {
    public static String labelFor(String value) {
        StringBuilder label = new StringBuilder();
        for (String word : value.split("[-_]")) {
            // Empty pieces come from doubled, leading or trailing separators: "a--b" splits to
            // ["a", "", "b"] and reads "A B".
            if (word.isEmpty()) {
                continue;
            }
            if (label.length() > 0) {
                label.append(' ');
            }
            label.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return label.toString();
    }
}
