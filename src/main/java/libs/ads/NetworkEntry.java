/*
 * One ranked network: its possibly tagged name such as "admob_1", its AdNetwork type, and the
 * weight and probability filled in by buildNetworks.
 */
package libs.ads;

class NetworkEntry
{
	final AdNetworkAllocator owner;
	String name;
	AdNetwork type;
	float probability;
	int weight;

	public NetworkEntry(AdNetworkAllocator owner, String name)
	{
		this.owner = owner;

		this.name = name;
		this.type = AdNetwork.fromString(this.name);
	}

	public NetworkEntry(AdNetworkAllocator owner, AdNetwork type)
	{
		this.owner = owner;

		this.name = type.toString();
		this.type = type;
	}
}
