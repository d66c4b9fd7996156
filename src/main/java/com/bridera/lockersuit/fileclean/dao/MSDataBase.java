/*
 * Defines the SQLite schema of msdeepclean.db: nine tables and one index, all with short letter
 * names, plus constants giving each table's column letters for building SQL. SQLiteOpenHelper
 * calls onCreate when the file is new and onUpgrade when the stored version is below DB_VERSION.
 * Every statement uses IF NOT EXISTS, so running one against a database that already holds that
 * table or index does nothing.
 */
package com.bridera.lockersuit.fileclean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MSDataBase extends SQLiteOpenHelper{
	public static final String TABLE_PKG = "t2";
	public static final String TABLE_PATH = "t1";
	public static final String TABLE_PKG_PATH = "t3";
	public static final String TABLE_RESULT = "t4";
	public static final String TABLE_RESULT_FILE = "t5";
	public static final String TABLE_IMAGE_INFO = "t6";
	public static final String TABLE_BIG_FILE = "t7";
	public static final String TABLE_IMAGE_FEATURE_FILE = "t8";//每个图片特征对应的文件
	public static final String TABLE_IMAGE_FEATURES = "t9";//图片特征信息表
	
	/**
	 * Column letters start again at a in each table, so one letter names different columns in
	 * different tables; always pair a column constant with its own table's name.
	 */
	public static final String PKG_ID = "a";
	public static final String PKG_PKG_ID = "b";
	public static final String PKG_IS_INSTALLED = "c";
	public static final String PKG_COLOR = "d";
	public static final String PKG_CATEGORY = "e";
	/**
	 * PKG_APP_NAME is g and PKG_PKG_NAME is f, and create_t_pkg lists f before g, so the column
	 * order in the table differs from the order declared here.
	 */
	public static final String PKG_APP_NAME = "g";
	public static final String PKG_PKG_NAME = "f";
	
	public static final String PATH_ID = "a";
	public static final String PATH_PATH_ID = "b";
	public static final String PATH_TYPE = "c";
	public static final String PATH_HAS_TRANSED = "d";
	public static final String PATH_CLEAN_OP = "e";
	public static final String PATH_CACHE_DAYS = "f";
	public static final String PATH_TYPE1 = "g";
	public static final String PATH_TYPE2 = "h";
	public static final String PATH_OPEN_TYPE = "i";
	public static final String PATH_IMPORTANCE = "j"; 
	public static final String PATH_FILE_FILTER = "k"; //文件文件类型/后缀 公式
	public static final String PATH_BASE_PATH = "l"; //基本目录
	public static final String PATH_SUB_PATH = "m";//对应基本目录的子目录
	
	public static final String PP_ID = "a";
	public static final String PP_PKG_ID = "b";
	public static final String PP_PATH_ID = "c";
	
	public static final String R_ID = "a";
	public static final String R_PKG_ID = "b";
	public static final String R_PAHT_ID = "c";
	public static final String R_TYPE1 = "d";
	public static final String R_TYPE2 = "e";
	public static final String R_TIMESTAMP = "f";
	public static final String R_ADVICE_TYPE = "g";
	public static final String R_OPEN_TYPE = "h";
	
	public static final String RF_ID = "a";
	public static final String RF_R_ID = "b";
	public static final String RF_FILE_ID = "c";
	public static final String RF_SIZE = "d";
	
	public static final String BF_ID = "a";
	public static final String BF_FILE_ID = "b";
	public static final String BF_PKG_ID = "c";

	// 图片信息表 c.feature数据
	public static final String II_ID = "a";
	public static final String II_RF_ID ="b";
	public static final String II_FEATURE_DATA ="c";

    public static final String IFF_ID = "a";
    public static final String IFF_F_ID = "b";
    public static final String IFF_R_ID = "c";
    public static final String IFF_FILE_ID = "d";
    public static final String IFF_DATEITEM = "e";
    public static final String IFF_SIZE = "f";
    public static final String IFF_PATH = "g";
    
	// 图片特征表 属性:a.图片路径 b.HSV值 c.模糊值
	public static final String TB_ID_IMG_PIC_PATH = "a";
	public static final String TB_ID_IMG_FEATURE_HSV = "b";
	public static final String TB_ID_IMG_FEATURE_BLUR_VALUE = "c";
	/**
	 * t9 declares no primary key, so its rows are keyed only by SQLite's implicit rowid and the
	 * same picture path can be stored more than once.
	 */
	public static final String create_t_image_features = "CREATE TABLE IF NOT EXISTS " + TABLE_IMAGE_FEATURES
			+ "(" + 
	 TB_ID_IMG_PIC_PATH + " TEXT"+
	"," + TB_ID_IMG_FEATURE_HSV +" BLOB"+
	"," + TB_ID_IMG_FEATURE_BLUR_VALUE + " INTEGER DEFAULT 0" +
			")";
	
	/**
	 * b is UNIQUE, so inserting a second row with an existing path id fails with a constraint
	 * error unless the insert asks for a conflict strategy; d and e default to 0 when left out.
	 */
	public static final String create_t_path = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_PATH + "(" + PATH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
		+ ", " + PATH_PATH_ID + " INTEGER UNIQUE" 
		+ "," + PATH_TYPE + " INTEGER"
		+ ", " + PATH_HAS_TRANSED + " CHAR DEFAULT 0"
		+ "," + PATH_CLEAN_OP +  " CHAR DEFAULT 0"
		+ "," + PATH_CACHE_DAYS + " INTEGER"
		+ ", " + PATH_TYPE1 + " INTEGER"
		+ "," + PATH_TYPE2 + " INTEGER"
		+ "," + PATH_OPEN_TYPE + " INTEGER"
		+ "," + PATH_IMPORTANCE + " INTEGER"
		+ "," + PATH_FILE_FILTER + " TEXT"
		+ "," + PATH_BASE_PATH + " BLOB" 
		+ ", " + PATH_SUB_PATH + " TEXT"
		+ ")";

	/**
	 * b is UNIQUE here too, c defaults to 0, and both name columns are BLOB rather than TEXT.
	 */
	public static final String create_t_pkg = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_PKG + "(" + PKG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
		+ ", " + PKG_PKG_ID + " INTEGER UNIQUE" 
		+ "," + PKG_IS_INSTALLED +" CHAR DEFAULT 0"
		+ "," + PKG_COLOR + " INTEGER"
		+ ", " + PKG_CATEGORY + " INTEGER"
		+ "," + PKG_PKG_NAME + " BLOB"
		+ ", " + PKG_APP_NAME + " BLOB"
		+ ")";
	
	/**
	 * Only c is UNIQUE, so one package id in b can appear with many path ids, while each path id
	 * appears in at most one row.
	 */
	public static final String create_t_pkg_path = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_PKG_PATH + "(" + PP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
		+ "," + PP_PKG_ID + " INTEGER" 
		+ "," + PP_PATH_ID + " INTEGER UNIQUE"
		+ ")";
	
	/**
	 * t4 columns are created in the order a, b, d, e, h, f, g, so reads by position must follow
	 * this order rather than the order of the constants.
	 */
	public static final String create_t_result= "CREATE TABLE IF NOT EXISTS "
		+ TABLE_RESULT + "(" + R_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" 
		+ "," + R_PKG_ID + " INTEGER" 
		+ "," + R_TYPE1 + " INTEGER"
		+ "," + R_TYPE2 + " INTEGER"
		+ "," + R_OPEN_TYPE + " INTEGER"
		+ "," + R_TIMESTAMP + " INTEGER"
		+ "," + R_ADVICE_TYPE + " INTEGER"
		+")";
	
	public static final String create_t_result_file = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_RESULT_FILE + "(" + RF_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
		+ "," + RF_R_ID + " INTEGER" 
		+ "," + RF_FILE_ID + " INTEGER"
		+ "," + RF_SIZE + " INTEGER"
		+ ")";
	
    /**
     * d is UNIQUE, so each file id appears in at most one t8 row.
     */
    public static final String create_t_image_feature_file = "CREATE TABLE IF NOT EXISTS " + TABLE_IMAGE_FEATURE_FILE + "(" + IFF_ID
        + " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + IFF_F_ID + " INTEGER" + "," + IFF_R_ID + " INTEGER" + ","
        + IFF_FILE_ID + " INTEGER UNIQUE" + "," + IFF_DATEITEM + " INTEGER" + "," + IFF_SIZE + " INTEGER" + ","
        + IFF_PATH + " TEXT" + ")";

	/**
	 * Index IDX_B on t5.b speeds up looking up all t5 rows that share one b value.
	 */
	public static final String create_t_result_file_index = "CREATE INDEX IF NOT EXISTS " 
		+ " IDX_B" + " ON " + TABLE_RESULT_FILE + "(" + RF_R_ID + ")";

	public static final String create_t_image_info = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_IMAGE_INFO + "(" + II_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
		+ "," + II_RF_ID + " INTEGER"
		+ "," + II_FEATURE_DATA + " BLOB "
		+ ")";

	public static final String create_t_big_file = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_BIG_FILE + "(" + BF_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
			+ "," + BF_FILE_ID + " INTEGER" + "," 
			+ BF_PKG_ID + " INTEGER" 
			+ ")";
	
	public static final String DB_NAME = "msdeepclean.db";
	/**
	 * When a device holds a file below this version, SQLiteOpenHelper calls onUpgrade the next
	 * time the database opens; a new file goes straight through onCreate at this version.
	 */
	public static final int DB_VERSION = 3;
	public MSDataBase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this inside one transaction, and the index statement comes after
		// create_t_result_file because an index needs its table to exist.
		db.execSQL(create_t_pkg);
		db.execSQL(create_t_path);
		db.execSQL(create_t_pkg_path);
		db.execSQL(create_t_result);
		db.execSQL(create_t_result_file);
		db.execSQL(create_t_image_info);
		db.execSQL(create_t_big_file);
		db.execSQL(create_t_result_file_index);
        db.execSQL(create_t_image_feature_file);
		db.execSQL(create_t_image_features);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Recreates only the index and tables t6, t7, t8 and t9, running the same five statements
		// whatever the old version is; IF NOT EXISTS skips any that are present and leaves their
		// columns unchanged.
		db.execSQL(create_t_result_file_index);	
		db.execSQL(create_t_big_file);
		db.execSQL(create_t_image_info);
        db.execSQL(create_t_image_feature_file);
        db.execSQL(create_t_image_features);
	}
}
