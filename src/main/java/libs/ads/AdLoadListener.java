package libs.ads;

public abstract interface AdLoadListener
{
	/**
	 * order is the network name produced by "" + AdNetwork; receivers compare it ignoring case.
	 */
	public void onAdLoaded(String order);
	public void onAdFailed(String order);
}
