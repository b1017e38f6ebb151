// Stand-in for the cocos2d-x game engine's Java bridge org.cocos2dx.ext.Native:
// keeps the last share message the SDK hands to the game, and gives the uid a run sets.
package org.cocos2dx.ext;

public class Native {
	private static volatile String lastShareMsg;
	private static volatile String uid = "";

	public static void onMenaShareMsg(String msg) {
		lastShareMsg = msg;
	}

	public static String getLastShareMsg() {
		return lastShareMsg;
	}

	public static String nativeGetUID() {
		return uid;
	}

	public static void setUID(String value) {
		uid = value;
	}
}
