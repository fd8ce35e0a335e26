/*
 * Holds one shared static array of five fixed int values and nothing else.
 */
package app.theme;

public final class ThemeAttributes {
    public static final int[] themeAttrs = {2130968896, 2130968897, 2130968898, 2130968899, 2130968900};
}
