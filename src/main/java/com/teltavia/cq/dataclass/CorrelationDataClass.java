/*
 * Response model for related news. dataList holds NewListCorrelationInfo entries, which Gson fills
 * from JSON and which ORMLite can also store as rows of tb_newlist. Because the entries extend
 * BaseDaoEnabled, a Dao must be attached to an entry before its own create or update calls work.
 */
package com.teltavia.cq.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/*
 * 相关新闻 data
 */
public class CorrelationDataClass extends DataClass {

	@DatabaseTable(tableName = "tb_newlist")
	public static class NewListCorrelationInfo extends
			BaseDaoEnabled<NewListCorrelationInfo, Integer> implements
			Serializable {

		/**
		 * 相关新闻datalist
		 */
		private static final long serialVersionUID = 1L;
		@Expose
		@DatabaseField
		public String onlineTime;
		@Expose
		@DatabaseField
		public String title;
		@Expose
		public String detailViewType;// 详细页展示样式
		@Expose
		@DatabaseField
		public String viewCount;
		@Expose
		public String sourceType;// 来源类型
		@Expose
		@DatabaseField
		public String contextType;
		@Expose
		@DatabaseField
		public String images;
		/**
		 * The server's identifier is stored as an ordinary column; the row key is the generated
		 * index at the end of the class.
		 */
		@Expose
		@DatabaseField
		public String id;
		@Expose
		@DatabaseField
		public String infoSource;
		@Expose
		@DatabaseField
		public String indexname;
		@Expose
		@DatabaseField
		public String infoLabel;
		@Expose
		@DatabaseField
		public String replyCount;
		@Expose
		@DatabaseField
		public String titlename;
		@Expose
		@DatabaseField
		public String listorbanner;
		@Expose
		@DatabaseField
		public String onlineDate;
		@Expose
		@DatabaseField
		public String type;
		@Expose
		@DatabaseField
		public String listViewType;
		@Expose
		@DatabaseField
		public String contentUrl;
		@Expose
		@DatabaseField
		public String informationId;
		@Expose
		@DatabaseField
		public String sortNo;
		@Expose
		@DatabaseField
		public String commentType;
		@DatabaseField(generatedId = true)
		private int index;

	}

	@Expose
	public String sessionId;
	@Expose
	public List<NewListCorrelationInfo> dataList;
}
