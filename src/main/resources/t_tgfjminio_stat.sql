-- MinioFJsize: one 'init' row gives the starting total; the job writes one 'incr' row a day
-- (fjsize_d: that day's zip sizes, fjsize: the total up to that day).
CREATE TABLE IF NOT EXISTS t_tgfjminio_stat (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  tjdate VARCHAR(10) NOT NULL,
  fjtype VARCHAR(10) NOT NULL DEFAULT 'incr',
  fjsize_d BIGINT NOT NULL DEFAULT 0,
  fjsize BIGINT NOT NULL DEFAULT 0,
  optime TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);
