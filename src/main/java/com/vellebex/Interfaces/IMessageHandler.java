/*
 * Declares the operations an implementer must supply for sign-in, submitting scores and
 * achievements, showing leaderboard and achievement screens, interstitials and share actions.
 */
package com.vellebex.Interfaces;

public interface IMessageHandler {

	public void showAchievementScreen();
    public void signIn();
    
    public void showInterstitial();
	public void submitScore(int highScore);
	public void submitAchievement(String achievementID);
	public void setGoogleApiInitialized();
	public void showLeaderboard();
	public void showFace();
	public void showShare();
	public void showTwitter();
}
