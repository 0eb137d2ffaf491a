-- The city database of the app (res/raw/city): provinces and their cities, with the code
-- that the weather service knows. Built with: sqlite3 res/raw/city < sql/city.sql
create table city (_id integer primary key, provice text, city text, code text, cityinfo text, pycityname text);
insert into city values (1, '北京', '北京', 'BJ0001', '北京', 'beijing');
insert into city values (2, '北京', '海淀', 'BJ0002', '海淀', 'haidian');
insert into city values (3, '上海', '上海', 'SH0001', '上海', 'shanghai');
insert into city values (4, '广东', '广州', 'GD0001', '广州', 'guangzhou');
insert into city values (5, '广东', '深圳', 'GD0002', '深圳', 'shenzhen');
insert into city values (6, '浙江', '杭州', 'ZJ0001', '杭州', 'hangzhou');
insert into city values (7, '浙江', '宁波', 'ZJ0002', '宁波', 'ningbo');
insert into city values (8, '四川', '成都', 'SC0001', '成都', 'chengdu');
insert into city values (9, '四川', '绵阳', 'SC0002', '绵阳', 'mianyang');
