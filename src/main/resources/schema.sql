create table if not exists application (
    id bigint auto_increment primary key,
    app_id bigint not null default 0,
    master_type int not null,
    slave_type int not null,
    master_id bigint not null,
    slave_id bigint not null,
    content varchar(500),
    status int not null default 0,
    create_time timestamp not null,
    update_time timestamp not null
);
