/*
 * Holds a shop-list response as objects built from the reply. An outer wrapper carries Message,
 * Token and a numeric Code around a Data page. The Data page holds RecordsetCount, AllPage and a
 * list of dianpushop entries. Each dianpushop is one shop with its name, address, images, average
 * consumption, grade, sort index, distance and link. Each field is private and has a getter and
 * setter, and each level's toString prints all its fields, including the nested levels.
 */
package com.raltetix.news.zunyirb.tcparam;

import java.io.Serializable;
import java.util.List;

public class DianPuSHOP {
	private String Message;
	/**
	 * The field and its type share the name Data, which Java allows because type names and
	 * variable names are kept apart. The setter uses this.Data to reach the field past the
	 * parameter of the same name.
	 */
	private Data Data;
	private String Token;
	private int Code;

	
	@Override
	public String toString() {
		return "DianPuSHOP [Message=" + Message + ", Data=" + Data + ", Token=" + Token + ", Code=" + Code + "]";
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public Data getData() {
		return Data;
	}

	public void setData(Data Data) {
		this.Data = Data;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String Token) {
		this.Token = Token;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int Code) {
		this.Code = Code;
	}

	/**
	 * Non-static inner class, so each Data instance is tied to an outer DianPuSHOP.
	 */
	public class Data {
		private int RecordsetCount;
		private int AllPage;
		private List<dianpushop> Data;
		
		@Override
		public String toString() {
			return "Data [RecordsetCount=" + RecordsetCount + ", AllPage=" + AllPage + ", Data=" + Data + "]";
		}

		public int getRecordsetCount() {
			return RecordsetCount;
		}

		public void setRecordsetCount(int RecordsetCount) {
			this.RecordsetCount = RecordsetCount;
		}

		public int getAllPage() {
			return AllPage;
		}

		public void setAllPage(int AllPage) {
			this.AllPage = AllPage;
		}

		public List<dianpushop> getData() {
			return Data;
		}

		public void setData(List<dianpushop> Data) {
			this.Data = Data;
		}

		public class dianpushop implements Serializable {
			private int Idx;
			private String Name;
			private String Address;
			private String Image;
			private String ImageIco;
			private int AvgConsumption;
			private int Grade;
			private int SortIndex;
			private int Distance;
			private String Url;
			@Override
			public String toString() {
				return "dianpushop [Idx=" + Idx + ", Name=" + Name + ", Address=" + Address + ", Image=" + Image
						+ ", ImageIco=" + ImageIco + ", AvgConsumption=" + AvgConsumption + ", Grade=" + Grade
						+ ", SortIndex=" + SortIndex + ", Distance=" + Distance + ", Url=" + Url + "]";
			}
			public int getIdx() {
				return Idx;
			}
			/**
			 * These setters assign the field without this, because the lowercase parameter names
			 * do not hide the capitalised fields.
			 */
			public void setIdx(int idx) {
				Idx = idx;
			}
			public String getName() {
				return Name;
			}
			public void setName(String name) {
				Name = name;
			}
			public String getAddress() {
				return Address;
			}
			public void setAddress(String address) {
				Address = address;
			}
			public String getImage() {
				return Image;
			}
			public void setImage(String image) {
				Image = image;
			}
			public String getImageIco() {
				return ImageIco;
			}
			public void setImageIco(String imageIco) {
				ImageIco = imageIco;
			}
			public int getAvgConsumption() {
				return AvgConsumption;
			}
			public void setAvgConsumption(int avgConsumption) {
				AvgConsumption = avgConsumption;
			}
			public int getGrade() {
				return Grade;
			}
			public void setGrade(int grade) {
				Grade = grade;
			}
			public int getSortIndex() {
				return SortIndex;
			}
			public void setSortIndex(int sortIndex) {
				SortIndex = sortIndex;
			}
			public int getDistance() {
				return Distance;
			}
			public void setDistance(int distance) {
				Distance = distance;
			}
			public String getUrl() {
				return Url;
			}
			public void setUrl(String url) {
				Url = url;
			}

			
		}
	}
}
