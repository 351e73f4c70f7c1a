// Stand-in for ShareSDK's OnekeyShareTheme, which can't be had here: the one theme the app picks.
package sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
