package com.fenrevan.my.data;

/**
 * Holds one station item as an identifier and a name, both strings that start empty, with plain
 * accessors and no checks on either value.
 */
public class NbStationItemInfo {
	String NeighbourhoodStationItemId="";
	String StationItemName="";
	
	public String getNeighbourhoodStationItemId() {
		return NeighbourhoodStationItemId;
	}
	public void setNeighbourhoodStationItemId(String neighbourhoodStationItemId) {
		NeighbourhoodStationItemId = neighbourhoodStationItemId;
	}
	public String getStationItemName() {
		return StationItemName;
	}
	public void setStationItemName(String stationItemName) {
		StationItemName = stationItemName;
	}
	
	
}
