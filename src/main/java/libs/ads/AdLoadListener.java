package libs.ads;

public abstract interface AdLoadListener
{
	/**
	 * network is the network name produced by "" + AdNetwork; receivers compare it ignoring case.
	 */
	public void onAdLoaded(String network);
	public void onAdFailed(String network);
}
