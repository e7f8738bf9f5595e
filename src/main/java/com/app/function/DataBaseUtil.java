/*
 * Stores per-slot DIY lighting data through LitePal. For slot types 1 to 7, one LightAllData row
 * holds the cloud, storm and lunar effect settings, Light rows hold timed points with six channel
 * values, and one Diy row holds the slot's name and a "0"/"1" use flag. clearDataBase() seeds all
 * seven slots with zeroed effects and free Diy rows. saveDatabase writes a slot, and getDatabase
 * reads it back by joining the effect row with its Light rows. Releasing a slot through
 * setDiyUse(type,false) resets that slot's rows via the private clearDataBase(int).
 */
package com.app.function;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DataBaseUtil {

	/**
	 * Wipes all three tables, then recreates the defaults without any Light rows, so getDatabase
	 * gives zero effects and an empty list for each type until something is saved.
	 */
	public static void clearDataBase(){
		LitePal.deleteAll(LightAllData.class);
		LitePal.deleteAll(Light.class);
		// Running i from 1 through 7 creates seven slots and never type 0, which is why
		// getDiyFirstUseable can use 0 to mean no free slot.
		for(int i=1;i<8;i++) {
			LightAllData data = new LightAllData();
			data.setType(i);
			data.setCloudStart(0);
			data.setCloudDuration(0);
			data.setCloudValue(0);
			data.setStromStart(0);
			data.setStromDuration(0);
			data.setStromValue(0);
			data.setLunarStatus(0);
			data.setLunarStart(0);
			data.setLunarEnd(0);
			data.setLunarValue(0);
			data.save();
		}
		LitePal.deleteAll(Diy.class);
		for (int i = 1; i < 8; i++) {
			Diy diy =new Diy();
			diy.setType(i);
			diy.setUse("0");
			diy.setName("DIY");
			diy.save();
		}
	}

	/**
	 * Resets one type: it replaces the effect row with zeros, drops the slot's Light rows and
	 * recreates its Diy row as unused with the default name.
	 */
	private static void clearDataBase(int type){
		LitePal.deleteAll(LightAllData.class,"type = ?",""+type);
		LightAllData data = new LightAllData();
		data.setType(type);
		data.setCloudStart(0);
		data.setCloudDuration(0);
		data.setCloudValue(0);
		data.setStromStart(0);
		data.setStromDuration(0);
		data.setStromValue(0);
		data.setLunarStatus(0);
		data.setLunarStart(0);
		data.setLunarEnd(0);
		data.setLunarValue(0);
		data.save();
		LitePal.deleteAll(Light.class,"type = ?",""+type);
		LitePal.deleteAll(Diy.class, "type = ?", "" + type);
		//init
		Diy d = new Diy();
		d.setType(type);
		d.setName("DIY");
		d.setUse("0");
		d.save();
	}

	public static String getDiyName(int type){
		List<Diy> mdiy = LitePal.where("type = ?",""+type).find(Diy.class);
		if(!mdiy.isEmpty()){
			return mdiy.get(0).getName();
		}else{
			return "";
		}
	}

	/**
	 * Does nothing when no Diy row exists for the type; otherwise updateAll writes the new name to
	 * every Diy row matching the type.
	 */
	public static void setDiyName(int type,String name){
		List<Diy> mdiy = LitePal.where("type = ?",""+type).find(Diy.class);
		if(!mdiy.isEmpty()){
			Diy d = new Diy();
			d.setName(name);
			d.updateAll("type = ?",""+type);
		}
	}

	/**
	 * Copies each in-use row into a new Diy object, so the returned items are detached from the
	 * stored rows; the list is empty when no slot is in use.
	 */
	public static List<Diy> getDiylistUse(){
		List<Diy> data = new ArrayList<Diy>();
		List<Diy> mdiy = LitePal.where("use = ?","1").find(Diy.class);
		if(!mdiy.isEmpty()) {
			for (int k = 0; k < mdiy.size(); k++) {
				Diy mdi = new Diy();
				mdi.setType(mdiy.get(k).getType());
				mdi.setUse(mdiy.get(k).getUse());
				mdi.setName(mdiy.get(k).getName());
				data.add(mdi);
			}
		}
		return data;
	}

	public static String getDiyUse(int type){
		List<Diy> mdiy = LitePal.where("type = ?",""+type).find(Diy.class);
		// Requires a Diy row for the type, as clearDataBase creates for 1 to 7; with an empty
		// result, get(0) throws IndexOutOfBoundsException.
		return mdiy.get(0).getUse();
	}

	public static void setDiyUse(int type,boolean use){
		List<Diy> mdiy = LitePal.where("type = ?",""+type).find(Diy.class);
		if(!mdiy.isEmpty()){
			// Passing false resets the slot completely, so its name and saved effects are lost;
			// passing true only sets the use flag to "1".
			if(!use){
				//reset
				clearDataBase(type);
			}else{
				Diy d = new Diy();
				d.setUse("1");
				d.updateAll("type = ?",""+type);
			}
		}
	}

	/**
	 * Returns the type of the first unused row that LitePal returns, or 0 when all slots are in
	 * use.
	 */
	public static int getDiyFirstUseable(){
		List<Diy> mdiy = LitePal.where("use = ?","0").find(Diy.class);
		if(!mdiy.isEmpty()){
			return mdiy.get(0).getType();
		}else{
			return 0;
		}
	}
	
	/**
	 * Null input gives null; the resulting array fits the effect parameter of saveDatabase.
	 */
	public static int[] getIntArrayByLightAllData(LightAllData data){
		if(data == null){
			return null;
		}
		
		//order: cloud start, duration, value; storm start, duration, value; lunar status, start, end, value
		return new int[]{data.getCloudStart(),data.getCloudDuration(),data.getCloudValue(),data.getStromStart(),data.getStromDuration(),data.getStromValue(),data.getLunarStatus(),data.getLunarStart(),data.getLunarEnd(),data.getLunarValue()};
	}
	
	public static List<Light> getLightByLightAllData(LightAllData data){
		
		if(data == null){
			return null;
		}
		return data.getLightList();
	}
	
	/**
	 * Returns null when the type has no effect row, even if Light rows exist; only the first
	 * matching effect row is copied into a fresh object, with the slot's Light rows attached.
	 */
	public static LightAllData getDatabase(int type){
		LightAllData data = new LightAllData();
		List<LightAllData> diyeffects = LitePal.where("type = ?",""+type).find(LightAllData.class);
		List<Light> light = LitePal.where("type = ?",""+type).find(Light.class);
		
		if(!diyeffects.isEmpty()){
			data.setType(diyeffects.get(0).getType());
			data.setCloudStart(diyeffects.get(0).getCloudStart());
			data.setCloudDuration(diyeffects.get(0).getCloudDuration());
			data.setCloudValue(diyeffects.get(0).getCloudValue());
			data.setStromStart(diyeffects.get(0).getStromStart());
			data.setStromDuration(diyeffects.get(0).getStromDuration());
			data.setStromValue(diyeffects.get(0).getStromValue());
			data.setLunarStatus(diyeffects.get(0).getLunarStatus());
			data.setLunarStart(diyeffects.get(0).getLunarStart());
			data.setLunarEnd(diyeffects.get(0).getLunarEnd());
			data.setLunarValue(diyeffects.get(0).getLunarValue());
			data.setLightList(light);
			Log.d("AllData", "size: " + diyeffects.get(0).getLunarStatus());
			return data;
        }
		return null;
	}
	
	/**
	 * effect must hold at least 10 values, in the order produced by getIntArrayByLightAllData; list
	 * must not be null.
	 */
	public static void saveDatabase(int type,int[] effect,List<Light> list){
		
		LightAllData data = new LightAllData();
		data.setType(type);

		data.setCloudStart(effect[0]);
		data.setCloudDuration(effect[1]);
		data.setCloudValue(effect[2]);
		data.setStromStart(effect[3]);
		data.setStromDuration(effect[4]);
		data.setStromValue(effect[5]);
		data.setLunarStatus(effect[6]);
		data.setLunarStart(effect[7]);
		data.setLunarEnd(effect[8]);
		data.setLunarValue(effect[9]);

		// Deleting before saving keeps one effect row per type; the Light rows are then replaced
		// as a whole, so an empty list clears the slot's timed points.
		LitePal.deleteAll(LightAllData.class,"type = ?",""+type);
		data.save();
		LitePal.deleteAll(Light.class,"type = ?",""+type);
		
		for(int i=0;i<list.size();i++){
			// Each point is copied into a new Light tagged with this type, so the caller's objects
			// are never saved themselves and any type they carry is ignored.
			Light l = new Light();
			l.setType(type);
			l.setHour(list.get(i).getHour());
			l.setMinute(list.get(i).getMinute());
			l.setA(list.get(i).getA());
			l.setB(list.get(i).getB());
			l.setC(list.get(i).getC());
			l.setD(list.get(i).getD());
			l.setE(list.get(i).getE());
			l.setF(list.get(i).getF());
			l.save();
		}
	}
}
