package com.android.bean;

/**
 * One entry of a diary record's day list (HTTPURL_DAYLIST): its type ("00" a free note, else a venue or translation note), time, place, up to three texts and four pictures with their sizes as "width*height", and the record's share text and link.
 */
public class DayNoteBean {

	public String daylogId;
	public String type;
	public String createDate;
	public String address;
	public String content1;
	public String content2;
	public String content3;
	public String image1;
	public String image2;
	public String image3;
	public String image4;
	public String file1_size;
	public String file2_size;
	public String file3_size;
	public String file4_size;
	public String shareInfo;
	public String shareUrl;

	public String getDaylogId() {
		return daylogId;
	}

	public String getType() {
		return type;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getAddress() {
		return address;
	}

	public String getContent1() {
		return content1;
	}

	public String getContent2() {
		return content2;
	}

	public String getContent3() {
		return content3;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}

	public String getImage3() {
		return image3;
	}

	public String getImage4() {
		return image4;
	}

	public String getFile1_size() {
		return file1_size;
	}

	public String getFile2_size() {
		return file2_size;
	}

	public String getFile3_size() {
		return file3_size;
	}

	public String getFile4_size() {
		return file4_size;
	}

	public String getShareInfo() {
		return shareInfo;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
