-- 示例公交数据(虚构)：601路 天津站(后广场)-解放桥-和平路-滨江道-南京路；602路 小白楼-和平路-营口道-西站。
-- 线路查询：“60”查到两条；站点查询：“道”查到滨江道、营口道；有别名的站：天津站(后广场)。
-- 直达：天津站 -> 滨江道 (601路，3站)；一次换乘：天津站 -> 西站 (601路 到 和平路 换乘 602路，约4站)；相邻：解放桥 -> 和平路。
-- 另有远处的8路 北仓-新开河-中山门-大直沽 和快速8路 北仓-中山门-大直沽：北仓 -> 大直沽 有两种直达方案 (快速8路 2站，8路 3站)。
-- 附近站点：纬度39.1250 经度117.200 附近有 和平路(约109米) 滨江道(约218米) 解放桥(约356米) 营口道(约465米)；西站在约5公里外。
CREATE TABLE cnbusw (id INTEGER PRIMARY KEY, busw TEXT, shijian TEXT, zxdate TEXT, kind TEXT, gjgs TEXT, j INTEGER, note TEXT, piao TEXT, shuzi INTEGER);
CREATE TABLE cnbus (xid INTEGER, pm INTEGER, zhan TEXT, kind INTEGER, xzhanbd REAL, yzhanbd REAL, j INTEGER, ezhan TEXT, azhan TEXT);
INSERT INTO cnbusw VALUES (1, '601路', '6:00-22:00', '2012-06-01', '平日', '天汽公司', 0, '天津站->南京路', '1元', 601);
INSERT INTO cnbusw VALUES (2, '602路', '6:30-21:30', '2012-06-01', '平日', '天汽公司', 0, '小白楼->西站', '2元', 602);
INSERT INTO cnbusw VALUES (3, '8路', '6:00-20:00', '2012-06-01', '平日', '天汽公司', 0, '北仓->大直沽', '1元', 8);
INSERT INTO cnbusw VALUES (4, '快速8路', '7:00-19:00', '2012-06-01', '平日', '天汽公司', 0, '北仓->大直沽', '2元', 8);
INSERT INTO cnbus VALUES (1, 5, '天津站', 1, 117.211, 39.1330, 0, 'tianjinzhan', '后广场');
INSERT INTO cnbus VALUES (1, 4, '解放桥', 1, 117.203, 39.1272, 0, 'jiefangqiao', NULL);
INSERT INTO cnbus VALUES (1, 3, '和平路', 1, 117.201, 39.1256, 0, 'hepinglu', NULL);
INSERT INTO cnbus VALUES (1, 2, '滨江道', 1, 117.198, 39.1238, 0, 'binjiangdao', NULL);
INSERT INTO cnbus VALUES (1, 1, '南京路', 1, 117.192, 39.1190, 0, 'nanjinglu', NULL);
INSERT INTO cnbus VALUES (1, 5, '南京路', 2, 117.192, 39.1190, 0, 'nanjinglu', NULL);
INSERT INTO cnbus VALUES (1, 4, '滨江道', 2, 117.198, 39.1238, 0, 'binjiangdao', NULL);
INSERT INTO cnbus VALUES (1, 3, '和平路', 2, 117.201, 39.1256, 0, 'hepinglu', NULL);
INSERT INTO cnbus VALUES (1, 2, '解放桥', 2, 117.203, 39.1272, 0, 'jiefangqiao', NULL);
INSERT INTO cnbus VALUES (1, 1, '天津站', 2, 117.211, 39.1330, 0, 'tianjinzhan', '后广场');
INSERT INTO cnbus VALUES (2, 4, '小白楼', 1, 117.214, 39.1180, 0, 'xiaobailou', NULL);
INSERT INTO cnbus VALUES (2, 3, '和平路', 1, 117.201, 39.1256, 0, 'hepinglu', NULL);
INSERT INTO cnbus VALUES (2, 2, '营口道', 1, 117.196, 39.1222, 0, 'yingkoudao', NULL);
INSERT INTO cnbus VALUES (2, 1, '西站', 1, 117.162, 39.1590, 0, 'xizhan', NULL);
INSERT INTO cnbus VALUES (2, 4, '西站', 2, 117.162, 39.1590, 0, 'xizhan', NULL);
INSERT INTO cnbus VALUES (2, 3, '营口道', 2, 117.196, 39.1222, 0, 'yingkoudao', NULL);
INSERT INTO cnbus VALUES (2, 2, '和平路', 2, 117.201, 39.1256, 0, 'hepinglu', NULL);
INSERT INTO cnbus VALUES (2, 1, '小白楼', 2, 117.214, 39.1180, 0, 'xiaobailou', NULL);
INSERT INTO cnbus VALUES (3, 4, '北仓', 1, 117.255, 39.1850, 0, 'beicang', NULL);
INSERT INTO cnbus VALUES (3, 3, '新开河', 1, 117.252, 39.1700, 0, 'xinkaihe', NULL);
INSERT INTO cnbus VALUES (3, 2, '中山门', 1, 117.258, 39.1550, 0, 'zhongshanmen', NULL);
INSERT INTO cnbus VALUES (3, 1, '大直沽', 1, 117.262, 39.1400, 0, 'dazhigu', NULL);
INSERT INTO cnbus VALUES (3, 4, '大直沽', 2, 117.262, 39.1400, 0, 'dazhigu', NULL);
INSERT INTO cnbus VALUES (3, 3, '中山门', 2, 117.258, 39.1550, 0, 'zhongshanmen', NULL);
INSERT INTO cnbus VALUES (3, 2, '新开河', 2, 117.252, 39.1700, 0, 'xinkaihe', NULL);
INSERT INTO cnbus VALUES (3, 1, '北仓', 2, 117.255, 39.1850, 0, 'beicang', NULL);
INSERT INTO cnbus VALUES (4, 3, '北仓', 1, 117.255, 39.1850, 0, 'beicang', NULL);
INSERT INTO cnbus VALUES (4, 2, '中山门', 1, 117.258, 39.1550, 0, 'zhongshanmen', NULL);
INSERT INTO cnbus VALUES (4, 1, '大直沽', 1, 117.262, 39.1400, 0, 'dazhigu', NULL);
INSERT INTO cnbus VALUES (4, 3, '大直沽', 2, 117.262, 39.1400, 0, 'dazhigu', NULL);
INSERT INTO cnbus VALUES (4, 2, '中山门', 2, 117.258, 39.1550, 0, 'zhongshanmen', NULL);
INSERT INTO cnbus VALUES (4, 1, '北仓', 2, 117.255, 39.1850, 0, 'beicang', NULL);
