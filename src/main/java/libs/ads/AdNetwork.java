/*
 * Maps free-form network text to an enum constant by case-insensitive substring match, testing
 * constants in declaration order and falling back to None.
 */
package libs.ads;

public enum AdNetwork
{
	None, HouseAd, AdMob, LeadBolt, MobileCore, AdBuddiz;

	public static AdNetwork fromString(String strType)
	{
		strType = strType.toLowerCase();

		// Example: "HouseAd_A" lowercases to "housead_a", which contains "housead", giving
		// HouseAd; a null argument throws at toLowerCase.
		return strType.indexOf(None.toString().toLowerCase()) >= 0 ? None
				: strType.indexOf(HouseAd.toString().toLowerCase()) >= 0 ? HouseAd
						: strType.indexOf(AdMob.toString().toLowerCase()) >= 0 ? AdMob
								: strType.indexOf(LeadBolt.toString().toLowerCase()) >= 0 ? LeadBolt
										: strType.indexOf(MobileCore.toString().toLowerCase()) >= 0 ? MobileCore
												: strType.indexOf(AdBuddiz.toString().toLowerCase()) >= 0 ? AdBuddiz
														: None;
	}
}
