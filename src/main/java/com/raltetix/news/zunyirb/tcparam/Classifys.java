package com.raltetix.news.zunyirb.tcparam;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltetix.news.zunyirb.db.dao.ClassifysDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Persisted through ORMLite and passed between screens as a Parcelable. A field added to one must
 * be added to the other, and to both parcel methods.
 */
@DatabaseTable(tableName = "Classifys", daoClass = ClassifysDao.class)
public class Classifys implements Parcelable{

	/**
	 * Assigned by the database, so leave it unset for a new row before inserting.
	 */
	@DatabaseField(generatedId = true)
    public int Id;
	@DatabaseField
    public int Idx;
	@DatabaseField
    public String Name;
	@DatabaseField
    public String Image;
	@DatabaseField
    public String Url;
	@DatabaseField
    public int Pidx;
	@DatabaseField
    public long IndexValue;
	@DatabaseField
    public int IsShow;
	@DatabaseField
    public int TypeValue;
	@DatabaseField
    public String Description;
	@DatabaseField
    public long Newspaper_Idx;
	@DatabaseField
    public long NewspaperGroup_Idx;
    
    /**
     * ORMLite needs a no-argument constructor to build rows, and createFromParcel uses it too.
     */
    public Classifys() {
		super();
	}

    public Classifys(String Name, String Image) {
		super();
		this.Name = Name;
		this.Image = Image;
	}

	/**
     * @return the id
     */
    public int getId() {
        return Id;
    }
    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.Id = id;
    }
    /**
     * @return the idx
     */
    public int getIdx() {
        return Idx;
    }
    /**
     * @param idx the idx to set
     */
    public void setIdx(int idx) {
        this.Idx = idx;
    }
    /**
     * @return the name
     */
    public String getName() {
        return Name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.Name = name;
    }
    /**
     * @return the image
     */
    public String getImage() {
        return Image;
    }
    /**
     * @param image the image to set
     */
    public void setImage(String image) {
        this.Image = image;
    }
    /**
     * @return the url
     */
    public String getUrl() {
        return Url;
    }
    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.Url = url;
    }


	/**
	 * @return the pidx
	 */
	public int getPidx() {
		return Pidx;
	}

	/**
	 * @param pidx the pidx to set
	 */
	public void setPidx(int pidx) {
		this.Pidx = pidx;
	}

	/**
	 * @return the indexValue
	 */
	public long getIndexValue() {
		return IndexValue;
	}

	/**
	 * @param indexValue the indexValue to set
	 */
	public void setIndexValue(long indexValue) {
		this.IndexValue = indexValue;
	}

	/**
	 * @return the isShow
	 */
	public int getIsShow() {
		return IsShow;
	}

	/**
	 * @param isShow the isShow to set
	 */
	public void setIsShow(int isShow) {
		this.IsShow = isShow;
	}

	/**
	 * @return the typeValue
	 */
	public int getTypeValue() {
		return TypeValue;
	}

	/**
	 * @param typeValue the typeValue to set
	 */
	public void setTypeValue(int typeValue) {
		this.TypeValue = typeValue;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return Description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.Description = description;
	}

	/**
	 * @return the newspaper_Idx
	 */
	public long getNewspaper_Idx() {
		return Newspaper_Idx;
	}

	/**
	 * @param newspaper_Idx the newspaper_Idx to set
	 */
	public void setNewspaper_Idx(long newspaper_Idx) {
		this.Newspaper_Idx = newspaper_Idx;
	}

	/**
	 * @return the newspaperGroup_Idx
	 */
	public long getNewspaperGroup_Idx() {
		return NewspaperGroup_Idx;
	}

	/**
	 * @param newspaperGroup_Idx the newspaperGroup_Idx to set
	 */
	public void setNewspaperGroup_Idx(long newspaperGroup_Idx) {
		this.NewspaperGroup_Idx = newspaperGroup_Idx;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match createFromParcel field for field. Id, Idx, Name, Image, Url,
	 * Pidx, IndexValue, IsShow, TypeValue, Description, Newspaper_Idx, NewspaperGroup_Idx. A
	 * mismatch shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeInt(Idx);
		dest.writeString(Name);
		dest.writeString(Image);
		dest.writeString(Url);
		dest.writeInt(Pidx);
		dest.writeLong(IndexValue);
		dest.writeInt(IsShow);
		dest.writeInt(TypeValue);
		dest.writeString(Description);
		dest.writeLong(Newspaper_Idx);
		dest.writeLong(NewspaperGroup_Idx);
		
	}

	public static final Parcelable.Creator<Classifys> CREATOR = new Creator<Classifys>() {
		
		@Override
		public Classifys[] newArray(int size) {
			return new Classifys[size];
		}
		
		@Override
		public Classifys createFromParcel(Parcel source) {
			// Reads fields in exactly the order writeToParcel wrote them.
			Classifys classify = new Classifys();
			classify.Id = source.readInt();
			classify.Idx = source.readInt();
			classify.Name = source.readString();
			classify.Image = source.readString();
			classify.Url = source.readString();
			classify.Pidx = source.readInt();
			classify.IndexValue = source.readLong();
			classify.IsShow = source.readInt();
			classify.TypeValue = source.readInt();
			classify.Description = source.readString();
			classify.Newspaper_Idx = source.readLong();
			classify.NewspaperGroup_Idx = source.readLong();
			
			return classify;
		}
	};

	/**
	 * @return the creator
	 */
	public static Parcelable.Creator<Classifys> getCreator() {
		return CREATOR;
	}
    
}
