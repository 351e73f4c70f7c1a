// Stand-in for ShareSDK's Platform, which can't be had here (the share service is out of reach):
// the app only passes it through its PlatformActionListener; the OnekeyShare stand-in hands one
// carrying the platform name it was asked for (null when none was chosen).
package cn.sharesdk.framework;

public class Platform {
    public final String name;

    public Platform(String name) {
        this.name = name;
    }
}
