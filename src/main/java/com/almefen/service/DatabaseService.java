/*
 * Reads bus stops and bus lines from the database returned by BusDataBaseHelper, and keeps
 * favorites and a temporary transit table in the one from FavoritesDatabaseHelper. Each method
 * gets a database from its helper, stores it in the shared field db, runs one or two SQL
 * statements, and maps cursor rows onto BusStop, BusLine, FavoriteBusStop or FavoriteBusLine
 * before closing the database. Transit data follows a fixed order: deleteTransit empties
 * temptransit, insertTempTransit adds rows, and the two transit line queries and getHtmlTransit
 * read them back. Because every call reassigns and closes db, calls on one instance must not
 * overlap.
 */
package com.almefen.service;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.almefen.dto.BusLine;
import com.almefen.dto.BusStop;
import com.almefen.dto.BusTarnsit;
import com.almefen.dto.FavoriteBusLine;
import com.almefen.dto.FavoriteBusStop;
import com.almefen.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseService {
	/**
	 * Handle shared by every method. It is replaced at the start of each call and closed before
	 * that call returns, so it is valid only inside a single call.
	 */
	private SQLiteDatabase db;

	/**
	 * Returns kind=1 stops on eleven fixed line names, which are the nine of getStartMiddleStation
	 * plus the two of getEndMiddleStation. Grouping by cnbus.zhan leaves one row per stop name
	 * across all those lines. Rows are ordered by line name, then by pm. The result is null when
	 * the cursor is null or any exception is thrown, including a missing column.
	 */
	public List<BusStop> getAlliddleStation() {
		db = BusDataBaseHelper.getInstance().getDatabase();
		try {
			String sql = "select cnbus.* "
					+ "from cnbusw,cnbus "
					+ "where cnbusw.id= cnbus.xid and cnbus.kind=1 and (cnbusw.busw='865路' or cnbusw.busw='津辰13路' or cnbusw.busw='175路' or cnbusw.busw='津西2路' or cnbusw.busw='A路' or cnbusw.busw='718路' or cnbusw.busw='862路' or cnbusw.busw='707路' or cnbusw.busw='638路' or cnbusw.busw='700路' or cnbusw.busw='831路' )  group by cnbus.zhan    order by cnbusw.busw , cnbus.pm  ";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				List<BusStop> busStops = new ArrayList<BusStop>();
				while (cursor.moveToNext()) {
					BusStop busStop = new BusStop();
					// getColumnIndexOrThrow throws IllegalArgumentException for a missing column.
					// Here the catch below turns that into a null result.
					int xidIndex = cursor.getColumnIndexOrThrow("xid");
					int pmIndex = cursor.getColumnIndexOrThrow("pm");
					int zhanIndex = cursor.getColumnIndexOrThrow("zhan");
					int kindIndex = cursor.getColumnIndexOrThrow("kind");
					int xzhanbdIndex = cursor.getColumnIndexOrThrow("xzhanbd");
					int jIndex = cursor.getColumnIndexOrThrow("j");
					int yzhanbdIndex = cursor.getColumnIndexOrThrow("yzhanbd");
					int ezhanIndex = cursor.getColumnIndexOrThrow("ezhan");
					int azhanIndex = cursor.getColumnIndexOrThrow("azhan");
					busStop.setXid(cursor.getInt(xidIndex));
					busStop.setPm(cursor.getInt(pmIndex));
					busStop.setJ(cursor.getInt(jIndex));
					busStop.seteBusName(cursor.getString(ezhanIndex));
					busStop.setBusStopName(cursor.getString(zhanIndex));
					busStop.setBusAnthorName(cursor.getString(azhanIndex));
					// yzhanbd is stored as latitude and xzhanbd as longitude. getNearStation
					// filters on the same columns with the same meaning.
					busStop.setLatitude(cursor.getString(yzhanbdIndex));
					busStop.setLongitude(cursor.getString(xzhanbdIndex));
					busStop.setKind(cursor.getInt(kindIndex));
					busStops.add(busStop);
				}
				cursor.close();
				db.close();
				return busStops;
			} else {
				db.close();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same mapping and grouping as getAlliddleStation, but limited to nine of the eleven line
	 * names.
	 */
	public List<BusStop> getStartMiddleStation() {
		db = BusDataBaseHelper.getInstance().getDatabase();
		try {
			String sql = "select cnbus.xid,cnbus.pm,cnbus.zhan,cnbus.kind,cnbus.xzhanbd,cnbus.j,cnbus.yzhanbd,cnbus.ezhan ,cnbus.azhan from cnbusw,cnbus where cnbusw.id= cnbus.xid and cnbus.kind=1 and ( cnbusw.busw='175路' or cnbusw.busw='津西2路' or cnbusw.busw='A路' or cnbusw.busw='718路' or cnbusw.busw='862路' or cnbusw.busw='707路' or cnbusw.busw='638路' or cnbusw.busw='700路' or cnbusw.busw='831路' )  group by cnbus.zhan    order by cnbusw.busw , cnbus.pm  ";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				List<BusStop> busStops = new ArrayList<BusStop>();
				while (cursor.moveToNext()) {
					BusStop busStop = new BusStop();
					int xidIndex = cursor.getColumnIndexOrThrow("xid");
					int pmIndex = cursor.getColumnIndexOrThrow("pm");
					int zhanIndex = cursor.getColumnIndexOrThrow("zhan");
					int kindIndex = cursor.getColumnIndexOrThrow("kind");
					int xzhanbdIndex = cursor.getColumnIndexOrThrow("xzhanbd");
					int jIndex = cursor.getColumnIndexOrThrow("j");
					int yzhanbdIndex = cursor.getColumnIndexOrThrow("yzhanbd");
					int ezhanIndex = cursor.getColumnIndexOrThrow("ezhan");
					int azhanIndex = cursor.getColumnIndexOrThrow("azhan");
					busStop.setXid(cursor.getInt(xidIndex));
					busStop.setPm(cursor.getInt(pmIndex));
					busStop.setJ(cursor.getInt(jIndex));
					busStop.seteBusName(cursor.getString(ezhanIndex));
					busStop.setBusStopName(cursor.getString(zhanIndex));
					busStop.setBusAnthorName(cursor.getString(azhanIndex));
					busStop.setLatitude(cursor.getString(yzhanbdIndex));
					busStop.setLongitude(cursor.getString(xzhanbdIndex));
					busStop.setKind(cursor.getInt(kindIndex));
					busStops.add(busStop);
				}
				cursor.close();
				db.close();
				return busStops;
			} else {
				db.close();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same as getAlliddleStation, limited to the two line names that getStartMiddleStation leaves
	 * out.
	 */
	public List<BusStop> getEndMiddleStation() {
		db = BusDataBaseHelper.getInstance().getDatabase();
		try {
			String sql = "select cnbus.xid,cnbus.pm,cnbus.zhan,cnbus.kind,cnbus.xzhanbd,cnbus.j,cnbus.yzhanbd,cnbus.ezhan ,cnbus.azhan from cnbusw,cnbus where cnbusw.id= cnbus.xid and cnbus.kind=1 and ( cnbusw.busw='865路' or cnbusw.busw='津辰13路' )  group by cnbus.zhan order by cnbusw.busw , cnbus.pm  ";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				List<BusStop> busStops = new ArrayList<BusStop>();
				while (cursor.moveToNext()) {
					BusStop busStop = new BusStop();
					int xidIndex = cursor.getColumnIndexOrThrow("xid");
					int pmIndex = cursor.getColumnIndexOrThrow("pm");
					int zhanIndex = cursor.getColumnIndexOrThrow("zhan");
					int kindIndex = cursor.getColumnIndexOrThrow("kind");
					int xzhanbdIndex = cursor.getColumnIndexOrThrow("xzhanbd");
					int jIndex = cursor.getColumnIndexOrThrow("j");
					int yzhanbdIndex = cursor.getColumnIndexOrThrow("yzhanbd");
					int ezhanIndex = cursor.getColumnIndexOrThrow("ezhan");
					int azhanIndex = cursor.getColumnIndexOrThrow("azhan");
					busStop.setXid(cursor.getInt(xidIndex));
					busStop.setPm(cursor.getInt(pmIndex));
					busStop.setJ(cursor.getInt(jIndex));
					busStop.seteBusName(cursor.getString(ezhanIndex));
					busStop.setBusStopName(cursor.getString(zhanIndex));
					busStop.setBusAnthorName(cursor.getString(azhanIndex));
					busStop.setLatitude(cursor.getString(yzhanbdIndex));
					busStop.setLongitude(cursor.getString(xzhanbdIndex));
					busStop.setKind(cursor.getInt(kindIndex));
					busStops.add(busStop);
				}
				cursor.close();
				db.close();
				return busStops;
			} else {
				db.close();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Lists the lines that serve a stop whose zhan and azhan both match, ordered by the stop's pm
	 * descending. There is no try block, so a missing column or SQL error reaches the caller
	 * instead of producing null.
	 */
	public List<BusLine> queryBusLineByBusStop(BusStop busStop) {
		db = BusDataBaseHelper.getInstance().getDatabase();
		String sql = "SELECT cnbusw.id, cnbusw.busw,cnbusw.shijian,cnbusw.zxdate,cnbusw.kind,cnbusw.gjgs,cnbusw.j,cnbusw.note,cnbusw.piao,cnbusw.shuzi FROM cnbus ,cnbusw where cnbus.kind=1 and cnbus.zhan=? and cnbus.azhan {1}  and cnbus.xid=cnbusw.id order by cnbus.pm desc";
		String anthorName = busStop.getBusAnthorName();
		// SQL "= NULL" never matches, so a null alias needs "is null" and one fewer bind argument.
		// For example, a stop "X" with a null alias gives "cnbus.azhan is null" with args {"X"}.
		// With an alias "Y" it gives "= ?" with args {"X","Y"}.
		sql = sql.replace("{1}", anthorName == null ? "is null" : "= ?");
		String[] args = anthorName == null ? new String[] { busStop
				.getBusStopName() } : new String[] {
				busStop.getBusStopName(), anthorName };
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor != null) {
			List<BusLine> busLines = new ArrayList<BusLine>();
			while (cursor.moveToNext()) {
				BusLine busLine = new BusLine();
				int oId = cursor.getColumnIndexOrThrow("id");
				int oBusw = cursor.getColumnIndexOrThrow("busw");
				int oShijian = cursor.getColumnIndexOrThrow("shijian");
				int oZxdate = cursor.getColumnIndexOrThrow("zxdate");
				int oKind = cursor.getColumnIndexOrThrow("kind");
				int oGjgs = cursor.getColumnIndexOrThrow("gjgs");
				int oJ = cursor.getColumnIndexOrThrow("j");
				int oNote = cursor.getColumnIndexOrThrow("note");
				int oPiao = cursor.getColumnIndexOrThrow("piao");
				int oShuzi = cursor.getColumnIndexOrThrow("shuzi");
				busLine.setId(cursor.getInt(oId));
				busLine.setBusCompanies(cursor.getString(oGjgs));
				busLine.setBusStops(cursor.getString(oNote));
				busLine.setJ(cursor.getInt(oJ));
				busLine.setLineName(cursor.getString(oBusw));
				busLine.setLineNum(cursor.getInt(oShuzi));
				// kind is read as text here, although the stop queries read their own kind column
				// as an int.
				busLine.setLineType(cursor.getString(oKind));
				busLine.setTicket(cursor.getString(oPiao));
				busLine.setTime(cursor.getString(oShijian));
				busLine.setZxdate(cursor.getString(oZxdate));
				busLines.add(busLine);
			}
			cursor.close();
			db.close();
			return busLines;
		} else {

			db.close();
			return null;
		}
	}

	/**
	 * Like queryBusLineByBusStop, but it matches on the stop name alone. Every stop sharing the
	 * name contributes its lines, whatever its azhan value.
	 */
	public List<BusLine> queryBusLineByBusStopForTransite(BusStop busStop) {
		db = BusDataBaseHelper.getInstance().getDatabase();
		String sql = "SELECT cnbusw.id, cnbusw.busw,cnbusw.shijian,cnbusw.zxdate,cnbusw.kind,cnbusw.gjgs,cnbusw.j,cnbusw.note,cnbusw.piao,cnbusw.shuzi FROM cnbus ,cnbusw where cnbus.kind=1 and cnbus.zhan=?  and cnbus.xid=cnbusw.id order by cnbus.pm desc";
		Cursor cursor = db.rawQuery(sql,
				new String[] { busStop.getBusStopName() });
		if (cursor != null) {
			List<BusLine> busLines = new ArrayList<BusLine>();
			while (cursor.moveToNext()) {
				BusLine busLine = new BusLine();
				int oId = cursor.getColumnIndexOrThrow("id");
				int oBusw = cursor.getColumnIndexOrThrow("busw");
				int oShijian = cursor.getColumnIndexOrThrow("shijian");
				int oZxdate = cursor.getColumnIndexOrThrow("zxdate");
				int oKind = cursor.getColumnIndexOrThrow("kind");
				int oGjgs = cursor.getColumnIndexOrThrow("gjgs");
				int oJ = cursor.getColumnIndexOrThrow("j");
				int oNote = cursor.getColumnIndexOrThrow("note");
				int oPiao = cursor.getColumnIndexOrThrow("piao");
				int oShuzi = cursor.getColumnIndexOrThrow("shuzi");
				busLine.setId(cursor.getInt(oId));
				busLine.setBusCompanies(cursor.getString(oGjgs));
				busLine.setBusStops(cursor.getString(oNote));
				busLine.setJ(cursor.getInt(oJ));
				busLine.setLineName(cursor.getString(oBusw));
				busLine.setLineNum(cursor.getInt(oShuzi));
				busLine.setLineType(cursor.getString(oKind));
				busLine.setTicket(cursor.getString(oPiao));
				busLine.setTime(cursor.getString(oShijian));
				busLine.setZxdate(cursor.getString(oZxdate));
				busLines.add(busLine);
			}
			cursor.close();
			db.close();
			return busLines;
		} else {

			db.close();
			return null;
		}
	}

	/**
	 * Works in two steps. It first looks up the line's id by exact name, then loads that line's
	 * stops with the given kind, ordered by pm descending. Both queries run on the same open db,
	 * which is closed only at the end.
	 */
	public List<BusStop> queryBusStopByBusLine(String busLineName, int type) {
		int busId = 0;
		db = BusDataBaseHelper.getInstance().getDatabase();
		String sqlBid = "select id from cnbusw where busw=?";
		Cursor cursorBid = db.rawQuery(sqlBid, new String[] { busLineName });
		if (cursorBid != null) {
			// If several lines share the name, the last row's id wins. If none match, busId stays
			// 0 and the second query looks for xid=0.
			while (cursorBid.moveToNext()) {
				int xidIndex = cursorBid.getColumnIndexOrThrow("id");
				busId = cursorBid.getInt(xidIndex);
			}
			cursorBid.close();
			String sql = "select * from cnbus  where xid=" + busId
					+ " and kind={1} order by pm desc";
			// type is an int, so only its decimal digits, and possibly a minus sign, enter the SQL
			// text.
			sql = sql.replace("{1}", type + "");
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				List<BusStop> busStops = new ArrayList<BusStop>();
				while (cursor.moveToNext()) {
					BusStop busStop = new BusStop();
					int xidIndex = cursor.getColumnIndexOrThrow("xid");
					int pmIndex = cursor.getColumnIndexOrThrow("pm");
					int zhanIndex = cursor.getColumnIndexOrThrow("zhan");
					int kindIndex = cursor.getColumnIndexOrThrow("kind");
					int xzhanbdIndex = cursor.getColumnIndexOrThrow("xzhanbd");
					int jIndex = cursor.getColumnIndexOrThrow("j");
					int yzhanbdIndex = cursor.getColumnIndexOrThrow("yzhanbd");
					int ezhanIndex = cursor.getColumnIndexOrThrow("ezhan");
					int azhanIndex = cursor.getColumnIndexOrThrow("azhan");
					busStop.setXid(cursor.getInt(xidIndex));
					busStop.setPm(cursor.getInt(pmIndex));
					busStop.setJ(cursor.getInt(jIndex));
					busStop.seteBusName(cursor.getString(ezhanIndex));
					busStop.setBusStopName(cursor.getString(zhanIndex));
					busStop.setBusAnthorName(cursor.getString(azhanIndex));
					busStop.setLatitude(cursor.getString(yzhanbdIndex));
					busStop.setLongitude(cursor.getString(xzhanbdIndex));
					busStop.setKind(cursor.getInt(kindIndex));
					busStops.add(busStop);
				}
				cursor.close();
				db.close();
				return busStops;
			} else {
				db.close();
				return null;
			}
		} else {
			db.close();
			return null;
		}

	}

	/**
	 * Returns one row per distinct (zhan, azhan) pair among kind=1 stops, ordered by ezhan.
	 * busStops stays null only when the cursor is null. An empty table gives an empty list.
	 */
	public List<BusStop> queryAllBusStop() {
		db = BusDataBaseHelper.getInstance().getDatabase();
		List<BusStop> busStops = null;
		String sql = "select *  from cnbus  where kind=1 group by zhan ,azhan order by ezhan";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			busStops = new ArrayList<BusStop>();
			while (cursor.moveToNext()) {
				BusStop busStop = new BusStop();
				int xidIndex = cursor.getColumnIndexOrThrow("xid");
				int pmIndex = cursor.getColumnIndexOrThrow("pm");
				int zhanIndex = cursor.getColumnIndexOrThrow("zhan");
				int kindIndex = cursor.getColumnIndexOrThrow("kind");
				int xzhanbdIndex = cursor.getColumnIndexOrThrow("xzhanbd");
				int jIndex = cursor.getColumnIndexOrThrow("j");
				int yzhanbdIndex = cursor.getColumnIndexOrThrow("yzhanbd");
				int ezhanIndex = cursor.getColumnIndexOrThrow("ezhan");
				int azhanIndex = cursor.getColumnIndexOrThrow("azhan");
				busStop.setXid(cursor.getInt(xidIndex));
				busStop.setPm(cursor.getInt(pmIndex));
				busStop.setJ(cursor.getInt(jIndex));
				busStop.seteBusName(cursor.getString(ezhanIndex));
				busStop.setBusStopName(cursor.getString(zhanIndex));
				busStop.setBusAnthorName(cursor.getString(azhanIndex));
				busStop.setLatitude(cursor.getString(yzhanbdIndex));
				busStop.setLongitude(cursor.getString(xzhanbdIndex));
				busStop.setKind(cursor.getInt(kindIndex));
				busStops.add(busStop);
			}
			cursor.close();
			db.close();
		} else {
			db.close();
		}
		return busStops;
	}

	/**
	 * Substring search on zhan with no kind filter, one row per (zhan, azhan), ordered by ezhan
	 * descending. Any % or _ in keyword acts as a LIKE wildcard. A null keyword becomes the text
	 * "%null%" through string concatenation.
	 */
	public List<BusStop> queryBusStop(String keyword) {
		db = BusDataBaseHelper.getInstance().getDatabase();
		List<BusStop> busStops = null;
		String sql = "select * from cnbus where zhan like ?  group by zhan , azhan order by ezhan  desc ";
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + keyword + "%" });
		if (cursor != null) {
			busStops = new ArrayList<BusStop>();
			while (cursor.moveToNext()) {
				BusStop busStop = new BusStop();
				int xidIndex = cursor.getColumnIndexOrThrow("xid");
				int pmIndex = cursor.getColumnIndexOrThrow("pm");
				int zhanIndex = cursor.getColumnIndexOrThrow("zhan");
				int kindIndex = cursor.getColumnIndexOrThrow("kind");
				int xzhanbdIndex = cursor.getColumnIndexOrThrow("xzhanbd");
				int jIndex = cursor.getColumnIndexOrThrow("j");
				int yzhanbdIndex = cursor.getColumnIndexOrThrow("yzhanbd");
				int ezhanIndex = cursor.getColumnIndexOrThrow("ezhan");
				int azhanIndex = cursor.getColumnIndexOrThrow("azhan");
				busStop.setXid(cursor.getInt(xidIndex));
				busStop.setPm(cursor.getInt(pmIndex));
				busStop.setJ(cursor.getInt(jIndex));
				busStop.seteBusName(cursor.getString(ezhanIndex));
				busStop.setBusStopName(cursor.getString(zhanIndex));
				busStop.setBusAnthorName(cursor.getString(azhanIndex));
				busStop.setLatitude(cursor.getString(yzhanbdIndex));
				busStop.setLongitude(cursor.getString(xzhanbdIndex));
				busStop.setKind(cursor.getInt(kindIndex));
				busStops.add(busStop);
			}
			cursor.close();
			db.close();
		} else {
			db.close();
		}
		return busStops;
	}

	/**
	 * Exact lookup of one line by name. String.valueOf turns a null name into the text "null"
	 * rather than a null bind argument.
	 */
	public BusLine queryBusLine(String busLineName) {
		db = BusDataBaseHelper.getInstance().getDatabase();
		String sql = "select * from cnbusw where busw = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(busLineName) });
		if (cursor != null) {
			BusLine busLine = new BusLine();
			// Every row overwrites the same BusLine, so the last matching row wins.
			while (cursor.moveToNext()) {
				int oId = cursor.getColumnIndexOrThrow("id");
				int oBusw = cursor.getColumnIndexOrThrow("busw");
				int oShijian = cursor.getColumnIndexOrThrow("shijian");
				int oZxdate = cursor.getColumnIndexOrThrow("zxdate");
				int oKind = cursor.getColumnIndexOrThrow("kind");
				int oGjgs = cursor.getColumnIndexOrThrow("gjgs");
				int oJ = cursor.getColumnIndexOrThrow("j");
				int oNote = cursor.getColumnIndexOrThrow("note");
				int oPiao = cursor.getColumnIndexOrThrow("piao");
				int oShuzi = cursor.getColumnIndexOrThrow("shuzi");
				busLine.setId(cursor.getInt(oId));
				busLine.setBusCompanies(cursor.getString(oGjgs));
				busLine.setBusStops(cursor.getString(oNote));
				busLine.setJ(cursor.getInt(oJ));
				busLine.setLineName(cursor.getString(oBusw));
				busLine.setLineNum(cursor.getInt(oShuzi));
				busLine.setLineType(cursor.getString(oKind));
				busLine.setTicket(cursor.getString(oPiao));
				busLine.setTime(cursor.getString(oShijian));
				busLine.setZxdate(cursor.getString(oZxdate));
			}
			cursor.close();
			db.close();
			// With no matching row the line name was never set, so null signals "not found"
			// instead of returning an empty BusLine.
			return busLine.getLineName() == null ? null : busLine;
		} else {
			db.close();
			return null;
		}
	}

	/**
	 * Substring match on the line name, returning every matching row in table order. As in
	 * queryBusStop, % and _ in the input act as wildcards.
	 */
	public List<BusLine> queryBusLineWithFuzzy(String busLineName) {
		db = BusDataBaseHelper.getInstance().getDatabase();
		String sql = "select * from cnbusw where busw like ?";
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + busLineName
				+ "%" });
		if (cursor != null) {
			List<BusLine> busLines = new ArrayList<BusLine>();
			while (cursor.moveToNext()) {
				BusLine busLine = new BusLine();
				int oId = cursor.getColumnIndexOrThrow("id");
				int oBusw = cursor.getColumnIndexOrThrow("busw");
				int oShijian = cursor.getColumnIndexOrThrow("shijian");
				int oZxdate = cursor.getColumnIndexOrThrow("zxdate");
				int oKind = cursor.getColumnIndexOrThrow("kind");
				int oGjgs = cursor.getColumnIndexOrThrow("gjgs");
				int oJ = cursor.getColumnIndexOrThrow("j");
				int oNote = cursor.getColumnIndexOrThrow("note");
				int oPiao = cursor.getColumnIndexOrThrow("piao");
				int oShuzi = cursor.getColumnIndexOrThrow("shuzi");
				busLine.setId(cursor.getInt(oId));
				busLine.setBusCompanies(cursor.getString(oGjgs));
				busLine.setBusStops(cursor.getString(oNote));
				busLine.setJ(cursor.getInt(oJ));
				busLine.setLineName(cursor.getString(oBusw));
				busLine.setLineNum(cursor.getInt(oShuzi));
				busLine.setLineType(cursor.getString(oKind));
				busLine.setTicket(cursor.getString(oPiao));
				busLine.setTime(cursor.getString(oShijian));
				busLine.setZxdate(cursor.getString(oZxdate));
				busLines.add(busLine);
			}
			cursor.close();
			db.close();
			return busLines;
		} else {
			db.close();
			return null;
		}
	}

	/**
	 * Stores a favorite stop with its time and alias through bound arguments. Any exception gives
	 * false, and the database is closed in the finally block either way.
	 */
	public Boolean InsertBusStopFavorites(FavoriteBusStop favoriteBusStop) {
		Boolean isOk = true;
		try {
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			String sql = "INSERT INTO BusStopFavorites(StopName,Time,StopAnthorName) VALUES (?,?,?)";
			db.execSQL(
					sql,
					new Object[] { favoriteBusStop.getBusstopName(),
							favoriteBusStop.getTime(),
							favoriteBusStop.getBusstopAnthorName() });
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		} finally {
			db.close();
		}
		return isOk;
	}

	/**
	 * Same pattern as InsertBusStopFavorites, storing only the line name and time.
	 */
	public Boolean InsertBusLineFavorites(FavoriteBusLine favoriteBusLine) {
		Boolean isOk = true;
		try {
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			String sql = "INSERT INTO BusLineFavorites(LineName,Time) VALUES (?,?)";
			db.execSQL(sql, new Object[] { favoriteBusLine.getBuslineName(),
					favoriteBusLine.getTime() });
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		} finally {
			db.close();
		}
		return isOk;
	}

	/**
	 * Removes one favorite stop by id. The id is an int, so splicing it into the SQL text can only
	 * add digits or a minus sign. Only SQLException is caught; other exceptions propagate after
	 * the finally block closes db.
	 */
	public Boolean deletBusStopFromFavorites(int id) {
		try {
			String sql = "delete from BusStopFavorites where id={0}";
			sql = sql.replace("{0}", id + "");
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			db.execSQL(sql);
			db.close();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * Same as deletBusStopFromFavorites(int), applied to BusLineFavorites.
	 */
	public Boolean deletBusLineFromFavorites(int id) {
		try {
			String sql = "delete from BusLineFavorites where id={0}";
			sql = sql.replace("{0}", id + "");
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			db.execSQL(sql);
			db.close();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * Removes every favorite stop row with this name and alias. A null alias switches the clause
	 * to "is null" with one bind argument, as in queryBusLineByBusStop.
	 */
	public Boolean deletBusStopFromFavorites(String busStopName,
			String busStopAnthorName) {
		try {
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			String sql = "delete  from BusStopFavorites where StopName=? and StopAnthorName {1}";
			sql = sql.replace("{1}", busStopAnthorName == null ? "is null"
					: "=?");
			Object[] args = busStopAnthorName == null ? new Object[] { busStopName }
					: new Object[] { busStopName, busStopAnthorName };
			db.execSQL(sql, args);
			db.close();
			return true;
		} catch (SQLException e) {
			db.close();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes every favorite line row with exactly this name. Duplicate favorites of the same line
	 * are all removed together.
	 */
	public Boolean deletBusLineFromFavorites(String LineName) {
		try {
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			String sql = "delete  from BusLineFavorites where LineName=?";
			db.execSQL(sql, new Object[] { LineName });
			db.close();
			return true;
		} catch (SQLException e) {
			db.close();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Result has three states: true when at least one favorite row has this line name, false when
	 * none do or an exception is thrown, and null when the cursor is null. Callers that unbox the
	 * result must handle null.
	 */
	public Boolean isExistBusLineInFavorites(String busLineName) {
		Boolean isOk = false;
		try {
			String existCount = "select count(id) count from BusLineFavorites where LineName=? ";
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			Cursor existCursor = db.rawQuery(existCount,
					new String[] { busLineName });
			if (existCursor != null) {
				while (existCursor.moveToNext()) {
					int countIndex = existCursor.getColumnIndexOrThrow("count");
					int count = existCursor.getInt(countIndex);
					isOk = count > 0 ? true : false;
				}
				existCursor.close();
				db.close();
			} else {
				db.close();
				isOk = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}
		return isOk;

	}

	/**
	 * Unlike deletBusStopFromFavorites, an empty alias, not a null one, selects the "is null"
	 * clause. A null alias makes equals throw NullPointerException, which the catch turns into
	 * false. For example, ("X", "") counts rows where StopName='X' and StopAnthorName is null.
	 */
	public Boolean isExistBusStopInFavorites(String busStopName,
			String stopAnthorName) {
		Boolean isOk = false;
		try {
			String existCount = "select count(id) count from BusStopFavorites where StopName=? and StopAnthorName {1}";
			boolean noAnthorName = stopAnthorName.equals("");
			existCount = existCount.replace("{1}", noAnthorName ? " is null"
					: "= ?");
			String[] args = noAnthorName ? new String[] { busStopName }
					: new String[] { busStopName, stopAnthorName };
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			Cursor existCursor = db.rawQuery(existCount, args);
			if (existCursor != null) {
				while (existCursor.moveToNext()) {
					int countIndex = existCursor.getColumnIndexOrThrow("count");
					int count = existCursor.getInt(countIndex);
					isOk = count > 0 ? true : false;
				}
				existCursor.close();
				db.close();
			} else {
				db.close();
				isOk = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}
		return isOk;

	}

	/**
	 * Returns all favorite stops, highest id first. The list is empty when the table is empty and
	 * null only when the cursor is null.
	 */
	public List<FavoriteBusStop> queryFavoriteBusStopList() {
		List<FavoriteBusStop> favoriteBusStops = new ArrayList<FavoriteBusStop>();
		String sql = "SELECT * FROM BusStopFavorites order by id desc";
		db = FavoritesDatabaseHelper.getInstance().getDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int oId = cursor.getColumnIndexOrThrow("id");
				int oStopName = cursor.getColumnIndexOrThrow("StopName");
				int oTime = cursor.getColumnIndexOrThrow("Time");
				int oStopAnthorName = cursor
						.getColumnIndexOrThrow("StopAnthorName");
				FavoriteBusStop favoriteBusStop = new FavoriteBusStop();
				favoriteBusStop.setId(cursor.getInt(oId));
				favoriteBusStop.setBusstopName(cursor.getString(oStopName));
				favoriteBusStop.setTime(cursor.getString(oTime));
				favoriteBusStop.setBusstopAnthorName(cursor
						.getString(oStopAnthorName));
				favoriteBusStops.add(favoriteBusStop);
			}
			cursor.close();
			db.close();
			return favoriteBusStops;
		} else {
			db.close();
			return null;
		}
	}

	/**
	 * Returns all favorite lines, highest id first, with the same null and empty rules as
	 * queryFavoriteBusStopList.
	 */
	public List<FavoriteBusLine> queryFavoriteBusLineList() {
		List<FavoriteBusLine> favoriteBusLines = new ArrayList<FavoriteBusLine>();
		String sql = "SELECT * FROM BusLineFavorites order by id desc";
		db = FavoritesDatabaseHelper.getInstance().getDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int oId = cursor.getColumnIndexOrThrow("id");
				int oLineName = cursor.getColumnIndexOrThrow("LineName");
				int oTime = cursor.getColumnIndexOrThrow("Time");
				FavoriteBusLine favoriteBusStop = new FavoriteBusLine();
				favoriteBusStop.setId(cursor.getInt(oId));
				favoriteBusStop.setBuslineName(cursor.getString(oLineName));
				favoriteBusStop.setTime(cursor.getString(oTime));
				favoriteBusLines.add(favoriteBusStop);
			}
			cursor.close();
			db.close();
			return favoriteBusLines;
		} else {
			db.close();
			return null;
		}
	}

	/**
	 * Finds stops inside a box around (lat, log): plus or minus 0.005096 on longitude (xzhanbd)
	 * and 0.009186 on latitude (yzhanbd). For example, lat 39.1 and log 117.2 give a longitude
	 * range of about 117.194904 to 117.205096 and a latitude range of about 39.090814 to
	 * 39.109186. Bounds are strict, and rows whose coordinate is the text '0' or null are
	 * excluded.
	 */
	public List<BusStop> getNearStation(Double lat, double log) {
		double longCha = 0.005096;
		double latCha = 0.009186;
		double maxLong = log + longCha;
		// Math.abs changes nothing for coordinates larger than the offsets. For smaller or
		// negative ones it folds the lower bound to a positive value.
		double minLong = Math.abs(log - longCha);

		double maxLat = lat + latCha;
		double minLat = Math.abs(lat - latCha);
		db = BusDataBaseHelper.getInstance().getDatabase();
		String sql = "select * from cnbus where xzhanbd is not null and yzhanbd is not null and  xzhanbd >{0} and  xzhanbd <{1} and yzhanbd > {2} and yzhanbd < {3} and xzhanbd != '0' and yzhanbd !='0' group by zhan ,azhan order by xzhanbd desc";
		// The doubles are spliced in through Double.toString, so bounds may carry long
		// binary-rounding tails. A null lat throws NullPointerException when unboxed in the
		// arithmetic above.
		sql = sql.replace("{0}", minLong + "").replace("{1}", maxLong + "")
				.replace("{2}", minLat + "").replace("{3}", maxLat + "");
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			List<BusStop> busStops = new ArrayList<BusStop>();
			while (cursor.moveToNext()) {
				BusStop busStop = new BusStop();
				int xidIndex = cursor.getColumnIndexOrThrow("xid");
				int pmIndex = cursor.getColumnIndexOrThrow("pm");
				int zhanIndex = cursor.getColumnIndexOrThrow("zhan");
				int kindIndex = cursor.getColumnIndexOrThrow("kind");
				int xzhanbdIndex = cursor.getColumnIndexOrThrow("xzhanbd");
				int jIndex = cursor.getColumnIndexOrThrow("j");
				int yzhanbdIndex = cursor.getColumnIndexOrThrow("yzhanbd");
				int ezhanIndex = cursor.getColumnIndexOrThrow("ezhan");
				int azhanIndex = cursor.getColumnIndexOrThrow("azhan");
				busStop.setXid(cursor.getInt(xidIndex));
				busStop.setPm(cursor.getInt(pmIndex));
				busStop.setJ(cursor.getInt(jIndex));
				busStop.seteBusName(cursor.getString(ezhanIndex));
				busStop.setBusStopName(cursor.getString(zhanIndex));
				busStop.setBusAnthorName(cursor.getString(azhanIndex));
				busStop.setLatitude(cursor.getString(yzhanbdIndex));
				busStop.setLongitude(cursor.getString(xzhanbdIndex));
				busStop.setKind(cursor.getInt(kindIndex));
				busStops.add(busStop);
			}
			cursor.close();
			db.close();
			return busStops;
		} else {
			db.close();
		}
		return null;
	}

	/**
	 * Empties temptransit so that rows from an earlier transit search do not mix with the next
	 * batch from insertTempTransit. It returns false on SQLException, and db is closed in the
	 * finally block.
	 */
	public Boolean deleteTransit() {
		try {
			String delsql = "delete from temptransit";
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			db.execSQL(delsql);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * Builds one string for a start and end line pair. Each temptransit row's stop name and alias
	 * pass through StringUtil.transiteHtmlFormater, and the pieces are joined with commas. For
	 * example, pieces F1 and F2 with counts 5 and 7 give "F1,F2|12". It returns null when no row
	 * matches, the cursor is null, or any exception occurs.
	 */
	public String getHtmlTransit(String startBusLineName, String endBusLineName) {
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			String sql = "select ABusStopName,BusStopName from temptransit where StartBusLine=? and EndBusLine=?";
			String[] args = new String[] { startBusLineName, endBusLineName };
			cursor = db.rawQuery(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int ABusStopNameIndex = cursor
							.getColumnIndexOrThrow("ABusStopName");
					int BusStopNameIndex = cursor
							.getColumnIndexOrThrow("BusStopName");
					String busStopName = cursor.getString(BusStopNameIndex);
					String busStopAnthorName = cursor
							.getString(ABusStopNameIndex);
					sb.append(StringUtil.transiteHtmlFormater(busStopName,
							busStopAnthorName));
					sb.append(",");
				}
				// A comma is appended for every row, so a non-empty builder means at least one row
				// matched.
				if (!sb.toString().equals("")) {
					// limit 1 means only one row's sBusStopCount plus eBusStopCount is used for
					// the whole pair.
					String sql1 = "select sBusStopCount+eBusStopCount as StopCount from temptransit where StartBusLine=? and EndBusLine=? limit 1";
					// The first cursor is closed before the variable is reused, so the finally
					// block only has to close the second one.
					cursor.close();
					cursor = db.rawQuery(sql1, args);
					// This query uses the same filter that just returned rows, so at least one row
					// exists to move to.
					cursor.moveToNext();
					int StopCountIndex = cursor
							.getColumnIndexOrThrow("StopCount");
					int StopCount = cursor.getInt(StopCountIndex);
					// replace the trailing comma with the total stop count
					sb.replace(sb.toString().lastIndexOf(','), sb.toString()
							.length(), "|" + StopCount);
				} else {
					return null;
				}
				return sb.toString();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return null;
	}

	/**
	 * Adds one transit row. The bound values must follow the column list order: getaBusStop fills
	 * BusStopName and getABusStopName fills ABusStopName. It returns false on SQLException and
	 * always closes db in the finally block.
	 */
	public Boolean insertTempTransit(BusTarnsit busTarnsit) {
		try {
			String sql = "insert into temptransit(StartBusLine,BusStopName,EndBusLine,sBusStopCount,eBusStopCount,ABusStopName) VALUES(?,?,?,?,?,?)";
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			db.execSQL(
					sql,
					new Object[] { busTarnsit.getStartBusLine(),
							busTarnsit.getaBusStop(),
							busTarnsit.getEndBusLine(),
							busTarnsit.getsBusStopCount(),
							busTarnsit.geteBusStopCount(),
							busTarnsit.getABusStopName() });
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}

	}

	/**
	 * Lists each distinct StartBusLine in temptransit once, by grouping. The finally block closes
	 * the cursor and database after the list is built, and null is returned only when the cursor
	 * is null or an exception is thrown.
	 */
	public List<String> queryTarnsiteStartBuslines() {
		Cursor cursor = null;
		try {
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			String sql = "select StartBusLine from temptransit group by StartBusLine";
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				List<String> busLines = new ArrayList<String>();
				while (cursor.moveToNext()) {
					int StartBusLineIndex = cursor
							.getColumnIndexOrThrow("StartBusLine");
					busLines.add(cursor.getString(StartBusLineIndex));
				}
				return busLines;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return null;
	}

	/**
	 * Mirror of queryTarnsiteStartBuslines for the distinct EndBusLine values.
	 */
	public List<String> queryTarnsiteEndBuslines() {
		Cursor cursor = null;
		try {
			db = FavoritesDatabaseHelper.getInstance().getDatabase();
			String sql = "select EndBusLine from temptransit group by EndBusLine";
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				List<String> busLines = new ArrayList<String>();
				while (cursor.moveToNext()) {
					int EndBusLineIndex = cursor
							.getColumnIndexOrThrow("EndBusLine");
					busLines.add(cursor.getString(EndBusLineIndex));
				}
				return busLines;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return null;
	}
}
