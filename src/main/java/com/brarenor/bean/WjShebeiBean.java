/*
 * Carries one set of readings from a body-test device as 59 String fields, and supports Parcelable
 * so the whole set can be put into an Intent or Bundle. writeToParcel writes the fields in one
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. That shared order is the only thing tying a position in the parcel to a field. There are
 * getters but no setters, so once built, an instance's values do not change through this class.
 */
package com.brarenor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体检设备数据
 */
public class WjShebeiBean implements Parcelable {

    /**
     * The declaration order below matches the order used by writeToParcel and the Parcel
     * constructor. Only those two methods' order matters at runtime, but keeping all three aligned
     * makes a mismatch easy to see.
     */
    private String date;
    private String sg;
    private String tz;
    private String stage;
    private String dbz_zs;
    private String zf_wj;
    private String zf_zs;
    private String dxl;
    private String sex;
    private String tixing;
    private String bz_tz;
    private String kz_tz;
    private String kz_zf;
    private String kz_jr;
    private String fen;
    private String fhl;
    private String tjc;
    private String woli;
    private String ztiao;
    private String zwtqq;
    private String bydzl;
    private String xzfys;
    private String fwc;
    private String ywqz;
    private String sgtz;
    /**
     * Eight fields carry an _sj suffix, and each shares its stem with a field declared above: fhl,
     * tjc, woli, ztiao, fwc, zwtqq, bydzl and xzfys. The two are stored independently, so nothing
     * checks that both are set.
     */
    private String fhl_sj;
    private String tjc_sj;
    private String woli_sj;
    private String ztiao_sj;
    private String fwc_sj;
    private String zwtqq_sj;
    private String bydzl_sj;
    private String xzfys_sj;
    /**
     * From here the fields mostly come as a stem plus two numbered variants: sf, gz, zf, jr, bfb,
     * bmi and ytb. The tz stem is declared near the top while tz1 and tz2 close the list, so its
     * three parts are not adjacent in the parcel.
     */
    private String sf;
    private String sf1;
    private String sf2;
    private String dbz;
    private String gz;
    private String gz1;
    private String gz2;
    private String zf;
    private String zf1;
    private String zf2;
    private String stz;
    private String jr;
    private String jr1;
    private String jr2;
    private String bfb;
    private String bfb1;
    private String bfb2;
    private String bmi;
    private String bmi1;
    private String bmi2;
    private String ytb;
    private String ytb1;
    private String ytb2;
    private String nzzf;
    private String tz1;
    private String tz2;

    /**
     * A no-arg constructor is needed once another constructor is declared, so reflection-based
     * binders and plain new can still create an instance. Such an instance has every field null.
     */
    public WjShebeiBean() {
    }

    /**
     * Rebuilds an instance by reading the 59 strings in the order writeToParcel wrote them. Each
     * readString takes the next string in the stream with no field name attached. Suppose a new
     * field were written right after date but not read here: sg would receive the new value, tz
     * would receive sg's value, and every later field would be off by one.
     */
    protected WjShebeiBean(Parcel in) {
        date = in.readString();
        sg = in.readString();
        tz = in.readString();
        stage = in.readString();
        dbz_zs = in.readString();
        zf_wj = in.readString();
        zf_zs = in.readString();
        dxl = in.readString();
        sex = in.readString();
        tixing = in.readString();
        bz_tz = in.readString();
        kz_tz = in.readString();
        kz_zf = in.readString();
        kz_jr = in.readString();
        fen = in.readString();
        fhl = in.readString();
        tjc = in.readString();
        woli = in.readString();
        ztiao = in.readString();
        zwtqq = in.readString();
        bydzl = in.readString();
        xzfys = in.readString();
        fwc = in.readString();
        ywqz = in.readString();
        sgtz = in.readString();
        fhl_sj = in.readString();
        tjc_sj = in.readString();
        woli_sj = in.readString();
        ztiao_sj = in.readString();
        fwc_sj = in.readString();
        zwtqq_sj = in.readString();
        bydzl_sj = in.readString();
        xzfys_sj = in.readString();
        sf = in.readString();
        sf1 = in.readString();
        sf2 = in.readString();
        dbz = in.readString();
        gz = in.readString();
        gz1 = in.readString();
        gz2 = in.readString();
        zf = in.readString();
        zf1 = in.readString();
        zf2 = in.readString();
        stz = in.readString();
        jr = in.readString();
        jr1 = in.readString();
        jr2 = in.readString();
        bfb = in.readString();
        bfb1 = in.readString();
        bfb2 = in.readString();
        bmi = in.readString();
        bmi1 = in.readString();
        bmi2 = in.readString();
        ytb = in.readString();
        ytb1 = in.readString();
        ytb2 = in.readString();
        nzzf = in.readString();
        tz1 = in.readString();
        tz2 = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when unparceling, so it
     * must keep that name. createFromParcel delegates to the Parcel constructor, and newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<WjShebeiBean> CREATOR = new Creator<WjShebeiBean>() {
        @Override
        public WjShebeiBean createFromParcel(Parcel in) {
            return new WjShebeiBean(in);
        }

        @Override
        public WjShebeiBean[] newArray(int size) {
            return new WjShebeiBean[size];
        }
    };

    /**
     * Returns 0 because the object holds only strings and no file descriptors, so no content flags
     * apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 59 fields in declaration order. flags is not used, because strings need no
     * special write mode. A new field must be added here and in the Parcel constructor at the same
     * position, or the round trip shifts values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields are written without a check and read back as
        // null.
        dest.writeString(date);
        dest.writeString(sg);
        dest.writeString(tz);
        dest.writeString(stage);
        dest.writeString(dbz_zs);
        dest.writeString(zf_wj);
        dest.writeString(zf_zs);
        dest.writeString(dxl);
        dest.writeString(sex);
        dest.writeString(tixing);
        dest.writeString(bz_tz);
        dest.writeString(kz_tz);
        dest.writeString(kz_zf);
        dest.writeString(kz_jr);
        dest.writeString(fen);
        dest.writeString(fhl);
        dest.writeString(tjc);
        dest.writeString(woli);
        dest.writeString(ztiao);
        dest.writeString(zwtqq);
        dest.writeString(bydzl);
        dest.writeString(xzfys);
        dest.writeString(fwc);
        dest.writeString(ywqz);
        dest.writeString(sgtz);
        dest.writeString(fhl_sj);
        dest.writeString(tjc_sj);
        dest.writeString(woli_sj);
        dest.writeString(ztiao_sj);
        dest.writeString(fwc_sj);
        dest.writeString(zwtqq_sj);
        dest.writeString(bydzl_sj);
        dest.writeString(xzfys_sj);
        dest.writeString(sf);
        dest.writeString(sf1);
        dest.writeString(sf2);
        dest.writeString(dbz);
        dest.writeString(gz);
        dest.writeString(gz1);
        dest.writeString(gz2);
        dest.writeString(zf);
        dest.writeString(zf1);
        dest.writeString(zf2);
        dest.writeString(stz);
        dest.writeString(jr);
        dest.writeString(jr1);
        dest.writeString(jr2);
        dest.writeString(bfb);
        dest.writeString(bfb1);
        dest.writeString(bfb2);
        dest.writeString(bmi);
        dest.writeString(bmi1);
        dest.writeString(bmi2);
        dest.writeString(ytb);
        dest.writeString(ytb1);
        dest.writeString(ytb2);
        dest.writeString(nzzf);
        dest.writeString(tz1);
        dest.writeString(tz2);
    }

    /**
     * Getters return the stored strings as they are, with no parsing or defaults. A field missing
     * from the source therefore reads as null, and numeric readings must be parsed by the caller.
     */
    public String getDate() {
        return date;
    }

    public String getSg() {
        return sg;
    }

    public String getTz() {
        return tz;
    }

    public String getStage() {
        return stage;
    }

    public String getDbz_zs() {
        return dbz_zs;
    }

    public String getZf_wj() {
        return zf_wj;
    }

    public String getZf_zs() {
        return zf_zs;
    }

    public String getDxl() {
        return dxl;
    }

    public String getSex() {
        return sex;
    }

    public String getTixing() {
        return tixing;
    }

    public String getBz_tz() {
        return bz_tz;
    }

    public String getKz_tz() {
        return kz_tz;
    }

    public String getKz_zf() {
        return kz_zf;
    }

    public String getKz_jr() {
        return kz_jr;
    }

    public String getFen() {
        return fen;
    }

    public String getFhl() {
        return fhl;
    }

    public String getTjc() {
        return tjc;
    }

    public String getWoli() {
        return woli;
    }

    public String getZtiao() {
        return ztiao;
    }

    public String getZwtqq() {
        return zwtqq;
    }

    public String getBydzl() {
        return bydzl;
    }

    public String getXzfys() {
        return xzfys;
    }

    public String getFwc() {
        return fwc;
    }

    public String getYwqz() {
        return ywqz;
    }

    public String getSgtz() {
        return sgtz;
    }

    public String getFhl_sj() {
        return fhl_sj;
    }

    public String getTjc_sj() {
        return tjc_sj;
    }

    public String getWoli_sj() {
        return woli_sj;
    }

    public String getZtiao_sj() {
        return ztiao_sj;
    }

    public String getFwc_sj() {
        return fwc_sj;
    }

    public String getZwtqq_sj() {
        return zwtqq_sj;
    }

    public String getBydzl_sj() {
        return bydzl_sj;
    }

    public String getXzfys_sj() {
        return xzfys_sj;
    }

    public String getSf() {
        return sf;
    }

    public String getSf1() {
        return sf1;
    }

    public String getSf2() {
        return sf2;
    }

    public String getDbz() {
        return dbz;
    }

    public String getGz() {
        return gz;
    }

    public String getGz1() {
        return gz1;
    }

    public String getGz2() {
        return gz2;
    }

    public String getZf() {
        return zf;
    }

    public String getZf1() {
        return zf1;
    }

    public String getZf2() {
        return zf2;
    }

    public String getStz() {
        return stz;
    }

    public String getJr() {
        return jr;
    }

    public String getJr1() {
        return jr1;
    }

    public String getJr2() {
        return jr2;
    }

    public String getBfb() {
        return bfb;
    }

    public String getBfb1() {
        return bfb1;
    }

    public String getBfb2() {
        return bfb2;
    }

    public String getBmi() {
        return bmi;
    }

    public String getBmi1() {
        return bmi1;
    }

    public String getBmi2() {
        return bmi2;
    }

    public String getYtb() {
        return ytb;
    }

    public String getYtb1() {
        return ytb1;
    }

    public String getYtb2() {
        return ytb2;
    }

    public String getNzzf() {
        return nzzf;
    }

    public String getTz1() {
        return tz1;
    }

    public String getTz2() {
        return tz2;
    }
}
