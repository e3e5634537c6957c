/*
 * Names the columns of the download task table. SqliteDownloadDao uses these constants as
 * ContentValues keys when it inserts and updates rows. Reads instead go by position through
 * DownloadDao.COLUMNS, so a column renamed here must also be renamed in that array.
 */
package net.brivolio.download.core;

public interface DownloadColumns {
	public final String COLUMN_ID         = "_id";
	public final String COLUMN_SUB_ID     = "sub_id";
	public final String COLUMN_LEN        = "len";
	public final String COLUMN_LEN_FORMATED = "len_formated";
	public final String COLUMN_STATE      = "state";
	public final String COLUMN_URL        = "url";
	public final String COLUMN_SAVE_FILE  = "save_file";
	/**
	 * start_pos holds the downloaded amount that loadTask and queryAll read back as the position a
	 * later worker continues from.
	 */
	public final String COLUMN_START_POS  = "start_pos";
	public final String COLUMN_NAME       = "name";
	public final String COLUMN_SUB_TYPE   = "sub_type";
	public final String COLUMN_ADD_TIME   = "add_time";
	public final String COLUMN_DONE_TIME  = "done_time";
	public final String COLUMN_INT1       = "_int1";
	public final String COLUMN_INT2       = "_int2";
	public final String COLUMN_INT3       = "_int3";
	public final String COLUMN_INT4       = "_int4";
	public final String COLUMN_DATA1      = "data1";
	public final String COLUMN_DATA2      = "data2";
	public final String COLUMN_DATA3      = "data3";
	public final String COLUMN_DATA4      = "data4";
	public final String COLUMN_DATA5      = "data5";
}
