package com.lge.arenalg.model;

import java.io.Serializable;

/**
 * Parsed discovery reply. connected is a client-side flag that starts false in both constructors.
 */
public final class DiscoveryResponse 
	implements Serializable
{
	//constructors

	public DiscoveryResponse()
	{
		this.serviceType = "";
		this.location = "";
		this.baseUrl = "";
		this.host = "";
		this.port = 0;
		this.connected = false;
	}
	
	/**
	 * Expects a "LOCATION: " header ending in CRLF and a "UDAP/2.0" token followed by the service
	 * type and a slash. A null or empty source leaves the string fields null and port 0.
	 */
	public DiscoveryResponse(String source)
	{
		if ((source != null) && (source.length() > 0))
		{
			//Extract the location string

			int index = source.indexOf("LOCATION: ") + 10;
			
			String temp = source.substring(index);
			
			int front = temp.indexOf("\r\n");

			this.location = temp.substring(0, front);

			//Extract the service type

			index = source.indexOf("UDAP/2.0") + 8;
			
			temp = source.substring(index);
			
			front = temp.indexOf("/");

			this.serviceType = temp.substring(0, front).trim();

			//Clip the suffix off of the service type, if necessary

			int mark = this.serviceType.indexOf("-NC");

			this.serviceType = (mark >= 0 && mark < this.serviceType.length()) ?
				this.serviceType.substring(0, mark) : this.serviceType;
			
			//Split the location into its address, host and port parts

			int start = this.location.indexOf(":", 5);

			this.baseUrl = this.location.substring(0, start);
			
			index = this.location.indexOf("//", 5) + 2;

			this.host = this.location.substring(index, start);

			front = this.location.indexOf("/", 7);

			this.port = Integer.parseInt(this.location.substring(start + 1, front));
		}

		this.connected = false;
	}
	
	//member access
	
	public final String getServiceType()
	{
		return this.serviceType;
	}

	public final void setConnected(boolean value)
	{
		this.connected = value;
	}
	
	public final String getBaseUrl()
	{
		return this.baseUrl;
	}
	
	public final String getHost()
	{
		return this.host;
	}
	
	public final int getPort()
	{
		return this.port;
	}
	
	public final boolean isConnected()
	{
		return this.connected;
	}
	
	//data store

	private String serviceType;

	private String location;

	private String baseUrl;
	
	private String host;
	
	private int port;
	
	private boolean connected;
	
}
