/*
 * Static lookup tables for a level-based prize scheme: a level from 1 to 5 plus a left or right
 * choice picks a prize type code from 1 to 7, and each type code then maps to a price, a display
 * name, a detail text, a share name and a picture. Levels 2 and 4 are the two with a left/right
 * pair, and getTypeByLevelAndLR and getCoupleTextByLevel both put the left choice first. A prize
 * list passed to setPrizeInfo is kept in a static field and searched by type. Unknown codes give
 * false, -1, an empty string or null rather than an exception.
 */
package com.netease.youhuiquan.document;

import android.graphics.Bitmap;

public class PrizeUtils {
	
	
	private PrizeUtils(){}
	
    public static final int PAO_JIAO_FENG_ZHUA = 1;
    public static final int MA_LA_YA_BO = 2;
    public static final int ZHU_ROU_FU = 3;
    public static final int MAO_XUE_WANG = 4;
    public static final int SHUI_ZHU_YU = 5;
    public static final int DA_LI_BAO = 6;
    public static final int CHOU_JIANG = 7;
    
    public static int Money = 0;
    public static int COUPLE1 = 8;
    public static int COUPLE2 = 9;
    
	public static final Bitmap mBitHasExchange = null;
	
	/**
	 * Per-type pictures returned by getDetailBitmap; each starts null here.
	 */
	private static Bitmap mBitPaojiao = null;
	private static Bitmap mBitMalaYabo = null;
	private static Bitmap mBitZhuRoufu = null;
	private static Bitmap mBitMaoXueWang = null;
	private static Bitmap mBitShuiZhuYu = null;
	private static Bitmap mBitDaLiBao = null;
	private static Bitmap mBitChouJiang = null;
	
	private static Bitmap mBitLevel1 = null;
	private static Bitmap mBitLevel2 = null;
	private static Bitmap mBitLevel3 = null;
	private static Bitmap mBitLevel4 = null;
	private static Bitmap mBitLevel5 = null;
	
	//等级
	public static final int LEVEL1 = 1;
	public static final int LEVEL2 = 2;
	public static final int LEVEL3 = 3;
	public static final int LEVEL4 = 4;
	public static final int LEVEL5 = 5;
	
	//判断等级是否有效
	public static boolean isValid(int level)
	{
		boolean res = false;
		// Inclusive range test: 1 and 5 pass, 0 and 6 fail.
		if(level >= LEVEL1 && level <= LEVEL5)
		{
			res = true;
		}
		return res;
	}
	//通过等级左右 获取type
	public static int getTypeByLevelAndLR(int level, boolean isLeft)
	{
		// Out-of-range levels return -1 before the switch, so callers must check for -1 rather
		// than assume a type code.
		if(!isValid(level))
			return -1;
		 int type;
		// Levels 1, 3 and 5 ignore isLeft; levels 2 and 4 split, e.g. level 2 gives 2 when isLeft
		// is true and 3 when false, and level 4 gives 5 or 6.
		switch(level) {
		case LEVEL1:
			type = PAO_JIAO_FENG_ZHUA;
			break;
		case LEVEL2:
			if(isLeft)
			{
				type = MA_LA_YA_BO;
			}
			else 
				type = ZHU_ROU_FU;
			break;
		case LEVEL3:
			type = MAO_XUE_WANG;
			break;
		case LEVEL4:
			if(isLeft)
			{
				type = SHUI_ZHU_YU;
			}
			else 
				type = DA_LI_BAO;
			break;
		case LEVEL5:
			type = CHOU_JIANG;
			break;
		default:
				type = -1;
			break;
		}
		return type;
	}
	//获取价格
	public static int getPrice(int type)
	{
		int retPrice;
		// Both level-2 types share a price of 6 and both level-4 types share 24, so the left/right
		// choice within a level does not change the price; e.g. type 4 returns 12 and an unknown
		// type returns -1.
		switch (type) {
		case PAO_JIAO_FENG_ZHUA:
			retPrice = 2;
			break;
		case MA_LA_YA_BO:
		case ZHU_ROU_FU:
			retPrice = 6;
			break;
			
		case MAO_XUE_WANG:
			retPrice = 12;
			break;
		case SHUI_ZHU_YU:
			retPrice = 24;
			break;
		case DA_LI_BAO:
			retPrice = 24;
			break;
		case CHOU_JIANG:
			retPrice = 1;
			break;
		default:
			retPrice = -1;
			break;
		
		} 
		
		return retPrice;
			
	}
	/**
	 * Returns the display name for a type code, or an empty string for any code outside 1 to 7.
	 */
	public static String getCNname(int type)
	{
		String name;
		switch(type)
		{
		case PAO_JIAO_FENG_ZHUA:
			name = "泡椒凤爪";
			break;
		case  MA_LA_YA_BO:
			name = "麻辣鸭脖";
			break;
		case ZHU_ROU_FU:
			name = "猪肉脯";
			break;
		case MAO_XUE_WANG:
			name = "毛血旺";
			break;
		case SHUI_ZHU_YU:
			name = "水煮鱼";
			break;
		case DA_LI_BAO:
			name = "大礼包";
			break;
		case CHOU_JIANG:
			name = "霸王餐抽奖";
			break;
		default:
			name =  "";
			break;
		}
		return name;
	}
	public static String getCNnDetail(int type)
	{
		String detail ;
		switch(type)
		{
		case PAO_JIAO_FENG_ZHUA:
			detail = "泡椒凤爪90g，天猫售价4.2元/袋";
			break;
		case  MA_LA_YA_BO:
			detail = "麻辣鸭脖230g或205g随机发送，天猫售价19.8元/袋或18.8元/袋";
			break;
		case ZHU_ROU_FU:
			detail = "猪肉脯150g，天猫售价23元/袋";
			break;
		case MAO_XUE_WANG:
			detail = "毛血旺（中份）一份，麻辣诱惑售价46元/份";
			break;
		case SHUI_ZHU_YU:
			detail = "水煮鱼（草鱼）一份，麻辣诱惑售价110元/份";
		   
			break;
		case DA_LI_BAO:
			detail = "大礼包一份，包含鸭脖+鸭胗+鸭锁骨+鸭翅+凤爪+香辣猪肉脯+猪耳，天猫售价108元/袋";
			break;
		// The lottery type returns the same empty string as an unknown code, so an empty result
		// alone does not tell the two apart.
		case CHOU_JIANG:
			detail = "";
			break;
		default:
			detail =  "";
			break;
		}
		return detail;
		
	}
	/**
	 * Holds the last non-null list passed to setPrizeInfo and stays null until the first such
	 * call; queryPublicPrizeItemByType reads it.
	 */
	private static MalaPrizeInfo mPrizeMemory = null;
	
	public static void setPrizeInfo(MalaPrizeInfo vInfo)
	{
		// A null argument is ignored, so this method can replace the stored list but never clear
		// it.
		if(vInfo!= null)
		{
			mPrizeMemory = vInfo;
		}
	}
	public static MalaPrizeItem queryPublicPrizeItemByType(int type)
	{
		MalaPrizeItem res = null;
		if(mPrizeMemory == null)
		{
			return res;
		}
		
		if(mPrizeMemory.getList()== null)
		{
			return res;
		}
		
		// Linear scan that returns the first element whose getType matches; with duplicate types
		// the later entries are never reached, and no match gives null.
		for(int i= 0; i < mPrizeMemory.getList().length; i++)
		{
			 res = mPrizeMemory.getList()[i];
			 if(res.getType() == type)
			 {
				    return res;
			 }
		}
		
		return null;
		
	}
	public static Bitmap getDetailBitmap(int type)
	{
		Bitmap  retBmp = null;
		switch(type)
		{
		case PAO_JIAO_FENG_ZHUA:
			retBmp = mBitPaojiao;
			break;
		case  MA_LA_YA_BO:
			retBmp = mBitMalaYabo;
			break;
		case ZHU_ROU_FU:
			retBmp = mBitZhuRoufu;
			break;
		case MAO_XUE_WANG:
			retBmp = mBitMaoXueWang;
			break;
		case SHUI_ZHU_YU:
			retBmp = mBitShuiZhuYu;
			break;
		case DA_LI_BAO:
			retBmp = mBitDaLiBao;
			break;
		case CHOU_JIANG:
			retBmp = mBitChouJiang;
			break;
		default:
			retBmp = null;
			break;
		}
		
		return retBmp;
	}
	public static Bitmap getDetailBitmapByLevel(int level)
	{
		// Passes true for the left choice, so levels 2 and 4 show the pictures for types 2 and 5;
		// an invalid level becomes -1 and falls through to the null default.
		int type = getTypeByLevelAndLR(level, true);
		return getDetailBitmap(type);
	}
	
	public static Bitmap getAwardListBitmapByLevel(int level)
	{
		Bitmap res;
		
		switch (level) {
		case LEVEL1:
			res = mBitLevel1;
			break;
		case LEVEL2:
			res = mBitLevel2;
			break;
		case LEVEL3:
			res = mBitLevel3;
			break;
	
		case LEVEL4:
			res = mBitLevel4;
			break;
			
		case LEVEL5:
			res = mBitLevel5;
			break;
		default:
			res = null;
			break;
		}
		
		return res;
	}
	public static String[] getCoupleTextByLevel(int level)
	{
		String res[];
		// Only levels 2 and 4 have a pair; the array holds the left name then the right name, in
		// the same order as getTypeByLevelAndLR, and every other level returns null.
		switch (level) {
		case LEVEL2:
			res = new String[]{getCNname(MA_LA_YA_BO),  getCNname(ZHU_ROU_FU)};
			break;
		case LEVEL4:
			res = new String[]{getCNname(SHUI_ZHU_YU),  getCNname(DA_LI_BAO)};
			break;
		default:
			res = null;
			break;
		}
		return res;
	}
	public static String getCNShareNameBytype(int type)
	{
		String shareName;
		switch(type)
		{
		case PAO_JIAO_FENG_ZHUA:
			shareName = "泡椒凤爪";
			break;
		case  MA_LA_YA_BO:
			shareName = "麻辣鸭脖";
			break;
		case ZHU_ROU_FU:
			shareName = "猪肉脯";
			break;
		case MAO_XUE_WANG:
			shareName = "毛血旺";
			break;
		case SHUI_ZHU_YU:
			shareName = "水煮鱼";
			break;
		case DA_LI_BAO:
			shareName = "大礼包";
			break;
		// Matches getCNname for types 1 to 6 but gives the lottery type a longer share text than
		// its display name.
		case CHOU_JIANG:
			shareName = "一年免费霸王餐抽奖号";
			break;
		default:
			shareName =  "";
			break;
		}
		return shareName;
	}
}
