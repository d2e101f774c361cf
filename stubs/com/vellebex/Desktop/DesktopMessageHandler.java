package com.vellebex.Desktop;

import com.vellebex.Interfaces.IMessageHandler;

/**
 * Stand-in for the platform services behind IMessageHandler: Google Play Games (sign-in,
 * leaderboard, achievements), the ad network's interstitial, and Facebook, Twitter and share.
 * None of them exists on the desktop; each call only prints one line naming it and its argument.
 */
public class DesktopMessageHandler implements IMessageHandler {

	public void showAchievementScreen() {
		System.out.println("showAchievementScreen");
	}

	public void signIn() {
		System.out.println("signIn");
	}

	public void showInterstitial() {
		System.out.println("showInterstitial");
	}

	public void submitScore(int highScore) {
		System.out.println("submitScore " + highScore);
	}

	public void submitAchievement(String achievementID) {
		System.out.println("submitAchievement " + achievementID);
	}

	public void setGoogleApiInitialized() {
		System.out.println("setGoogleApiInitialized");
	}

	public void showLeaderboard() {
		System.out.println("showLeaderboard");
	}

	public void showFace() {
		System.out.println("showFace");
	}

	public void showShare() {
		System.out.println("showShare");
	}

	public void showTwitter() {
		System.out.println("showTwitter");
	}
}
