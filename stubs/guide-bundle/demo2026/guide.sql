-- The guide bundle the start installs (stand-in for a guide the user downloaded earlier): rows of
-- the guide database (schema: persistence.GuideBundle.SCHEMA), one statement per line.
INSERT INTO guide (id, product_identifier, name) VALUES (2026, 'demo2026', 'Sydato Demo Conference 2026');
INSERT INTO event (id, name, start_time, end_time) VALUES (1, 'Opening keynote', 1798794000000, 1798797600000);
INSERT INTO event (id, name, start_time, end_time) VALUES (2, 'Workshops', 1798801200000, 1798812000000);
-- the drawer menu (parent_id: the folder an item is in) and the sponsors shown in the drawer
INSERT INTO menu_item (id, parent_id, position, name, purpose, url) VALUES (1, NULL, 1, 'Welcome', 'Web', 'sydato://web?url=https%3A%2F%2Fexample.com%2F&title=Welcome');
INSERT INTO menu_item (id, parent_id, position, name, purpose, url) VALUES (2, NULL, 2, 'Schedule', 'Schedule', 'sydato://guide/2026/schedule');
INSERT INTO menu_item (id, parent_id, position, name, purpose, url) VALUES (3, NULL, 3, 'Info', 'Folder', NULL);
INSERT INTO menu_item (id, parent_id, position, name, purpose, url) VALUES (4, 3, 1, 'Venue', 'Web', 'sydato://web?url=https%3A%2F%2Fexample.com%2Fvenue&title=Venue');
INSERT INTO menu_item (id, parent_id, position, name, purpose, url) VALUES (5, 3, 2, 'Wi-Fi', 'Web', 'sydato://web?url=https%3A%2F%2Fexample.com%2Fwifi&title=Wi-Fi');
INSERT INTO menu_item (id, parent_id, position, name, purpose, url) VALUES (6, NULL, 4, 'Attendees', 'Attendees', 'sydato://guide/2026/attendees');
-- the guide's inbox and photo album; the start puts their messages and photos on the stand-in backend
INSERT INTO menu_item (id, parent_id, position, name, purpose, url) VALUES (7, NULL, 7, 'Messages', 'Inbox', 'sydato://guide/2026/inbox?id=1');
INSERT INTO menu_item (id, parent_id, position, name, purpose, url) VALUES (8, NULL, 8, 'Photos', 'Album', 'sydato://guide/2026/album?id=1');
INSERT INTO sponsor (id, name, image) VALUES (1, 'Acme', 'sponsor-acme.png');
INSERT INTO sponsor (id, name, image) VALUES (2, 'Globex', 'sponsor-globex.png');
