package com.SearchSource;

/**
 * Stand-in for the player SDK's record search result: one record file of a DVR.
 */
public class FileInfoSearchRet {
	private int Channel;
	private String Time;
	private int RecType;
	private String FileMSize;
	private int Selected = 0;

	public FileInfoSearchRet(int channel, String time, int recType, String fileMSize) {
		Channel = channel;
		Time = time;
		RecType = recType;
		FileMSize = fileMSize;
	}

	public int getChannel() {
		return Channel;
	}

	public String getTime() {
		return Time;
	}

	public int getRecType() {
		return RecType;
	}

	public String getFileMSize() {
		return FileMSize;
	}

	public int getSelected() {
		return Selected;
	}

	public void setSelected(int selected) {
		Selected = selected;
	}
}
