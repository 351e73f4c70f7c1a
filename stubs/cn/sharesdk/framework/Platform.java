// Stand-in for ShareSDK's Platform, which can't be had here (the share service is out of reach):
// the app only passes it through its PlatformActionListener, as the OnekeyShare stand-in hands it.
package cn.sharesdk.framework;

public class Platform {
}
