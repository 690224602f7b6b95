/*
 * Stand-in for the DB2 Everyplace engine behind the native methods of com.ibm.db2e.jdbc.
 * It is not the real engine: a small JNI library over SQLite. A database is the file db2e.sqlite
 * in the folder that the data source name gives. Handles and IDs are indexes into tables kept
 * here; every call answers 0 on success, 100 for no more data and -1 on an error, whose SQLSTATE
 * and message stay with the handle for SQLGetDiagRec.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <sqlite3.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

typedef struct {
  int type;            /* 1 environment, 2 connection, 3 statement */
  int parent;
  sqlite3 *db;
  sqlite3_stmt *st;
  int pending;         /* a row stepped by SQLExecute and not yet fetched */
  int attrs[256];
  char state[6];
  char msg[512];
  int native;
} Handle;

static Handle **handles = NULL;
static int nHandles = 0;
static char *ids = NULL;
static int nIds = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Handle *get(int h, int type)
{
  Handle *r = NULL;
  pthread_mutex_lock(&lock);
  if (h > 0 && h < nHandles && handles[h] != NULL && handles[h]->type == type)
    r = handles[h];
  pthread_mutex_unlock(&lock);
  return r;
}

static int newHandle(int type, int parent)
{
  int h;
  pthread_mutex_lock(&lock);
  for (h = 1; h < nHandles && handles[h] != NULL; h++)
    ;
  if (h >= nHandles) {
    int n = nHandles < 16 ? 16 : nHandles * 2;
    handles = realloc(handles, n * sizeof(Handle *));
    memset(handles + nHandles, 0, (n - nHandles) * sizeof(Handle *));
    nHandles = n;
  }
  handles[h] = calloc(1, sizeof(Handle));
  handles[h]->type = type;
  handles[h]->parent = parent;
  handles[h]->attrs[102] = 1; /* auto-commit on */
  pthread_mutex_unlock(&lock);
  return h;
}

static int fail(Handle *h, const char *state, const char *msg, int native)
{
  if (h != NULL) {
    snprintf(h->state, sizeof(h->state), "%s", state);
    snprintf(h->msg, sizeof(h->msg), "%s", msg);
    h->native = native;
  }
  return -1;
}

/* SQLSTATE for an SQLite error, read off its code and message */
static int failSqlite(Handle *h, sqlite3 *db, int rc)
{
  const char *m = sqlite3_errmsg(db);
  const char *state = "HY000";
  if ((rc & 0xff) == SQLITE_CONSTRAINT)
    state = "23505";
  else if (strstr(m, "no such savepoint") != NULL)
    state = "3B502";
  else if (strstr(m, "no such table") != NULL || strstr(m, "no such column") != NULL)
    state = "42704";
  else if (strstr(m, "syntax error") != NULL || strstr(m, "incomplete input") != NULL)
    state = "42601";
  else if (strstr(m, "already exists") != NULL)
    state = "42710";
  else if ((rc & 0xff) == SQLITE_CANTOPEN)
    state = "08001";
  return fail(h, state, m, -rc);
}

static void setInt(JNIEnv *env, jobject obj, const char *name, jint v)
{
  jclass c = (*env)->GetObjectClass(env, obj);
  (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, c, name, "I"), v);
}

static void setShort(JNIEnv *env, jobject obj, const char *name, jshort v)
{
  jclass c = (*env)->GetObjectClass(env, obj);
  (*env)->SetShortField(env, obj, (*env)->GetFieldID(env, c, name, "S"), v);
}

static void setString(JNIEnv *env, jobject obj, const char *name, const char *v)
{
  jclass c = (*env)->GetObjectClass(env, obj);
  jstring s = v == NULL ? NULL : (*env)->NewStringUTF(env, v);
  (*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, c, name, "Ljava/lang/String;"), s);
}

static Handle *connOf(Handle *st)
{
  return get(st->parent, 2);
}

/* ---------------- DB2eConnection ---------------- */

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_cacheIDs(JNIEnv *env, jobject obj, jint jclXtr)
{
  int i;
  pthread_mutex_lock(&lock);
  for (i = 1; i < nIds && ids[i]; i++)
    ;
  if (i >= nIds) {
    int n = nIds < 16 ? 16 : nIds * 2;
    ids = realloc(ids, n);
    memset(ids + nIds, 0, n - nIds);
    nIds = n;
  }
  ids[i] = 1;
  pthread_mutex_unlock(&lock);
  setInt(env, obj, "pIDs", i);
  return 0;
}

JNIEXPORT void JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_freeIDs(JNIEnv *env, jobject obj, jint p)
{
  pthread_mutex_lock(&lock);
  if (p > 0 && p < nIds)
    ids[p] = 0;
  pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLAllocHandle(JNIEnv *env, jobject obj, jint pIDs, jint type, jint input)
{
  int h = 0;
  if (type == 1)
    h = newHandle(1, 0);
  else if (type == 2 && get(input, 1) != NULL)
    h = newHandle(2, input);
  else if (type == 3 && get(input, 2) != NULL) {
    if (get(input, 2)->db == NULL)
      fail(get(input, 2), "08003", "connection not open", -900);
    else
      h = newHandle(3, input);
  }
  setInt(env, obj, "nError", h == 0 ? -1 : 0);
  return h;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLFreeHandle(JNIEnv *env, jobject obj, jint type, jint h)
{
  Handle *p = get(h, type);
  if (p == NULL)
    return -1;
  if (p->st != NULL)
    sqlite3_finalize(p->st);
  if (p->db != NULL)
    sqlite3_close_v2(p->db);
  pthread_mutex_lock(&lock);
  handles[h] = NULL;
  pthread_mutex_unlock(&lock);
  free(p);
  return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLConnect(JNIEnv *env, jobject obj, jint pIDs, jint dbc,
    jstring dsn, jstring user, jstring auth, jstring enc)
{
  Handle *c = get(dbc, 2);
  char path[4096], *s;
  const char *d;
  int rc;
  if (c == NULL)
    return -1;
  if (dsn == NULL)
    return fail(c, "08001", "no data source name", -1031);
  d = (*env)->GetStringUTFChars(env, dsn, NULL);
  snprintf(path, sizeof(path) - 16, "%s", d);
  (*env)->ReleaseStringUTFChars(env, dsn, d);
  for (s = path + 1; *s; s++)
    if (*s == '/') {
      *s = 0;
      mkdir(path, 0777);
      *s = '/';
    }
  mkdir(path, 0777);
  strcat(path, "/db2e.sqlite");
  rc = sqlite3_open_v2(path, &c->db, SQLITE_OPEN_READWRITE | SQLITE_OPEN_CREATE, NULL);
  if (rc != SQLITE_OK) {
    fail(c, "08001", c->db != NULL ? sqlite3_errmsg(c->db) : "cannot open", -1031);
    sqlite3_close_v2(c->db);
    c->db = NULL;
    return -1;
  }
  sqlite3_busy_timeout(c->db, 5000);
  return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLPrepare(JNIEnv *env, jobject obj, jint pIDs, jint stmt,
    jstring sql, jstring enc)
{
  Handle *s = get(stmt, 3), *c;
  const char *q;
  int rc;
  if (s == NULL || (c = connOf(s)) == NULL)
    return -1;
  if (s->st != NULL)
    sqlite3_finalize(s->st);
  s->st = NULL;
  s->pending = 0;
  q = (*env)->GetStringUTFChars(env, sql, NULL);
  rc = sqlite3_prepare_v2(c->db, q, -1, &s->st, NULL);
  (*env)->ReleaseStringUTFChars(env, sql, q);
  if (rc != SQLITE_OK)
    return failSqlite(s, c->db, rc);
  if (s->st == NULL)
    return fail(s, "42617", "the statement is empty", -198);
  return 0;
}

static int endTran(Handle *c, int rollback)
{
  int rc;
  if (sqlite3_get_autocommit(c->db))
    return 0;
  rc = sqlite3_exec(c->db, rollback ? "ROLLBACK" : "COMMIT", NULL, NULL, NULL);
  return rc == SQLITE_OK ? 0 : failSqlite(c, c->db, rc);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLEndTran(JNIEnv *env, jobject obj, jint dbc, jint type)
{
  Handle *c = get(dbc, 2);
  if (c == NULL || c->db == NULL)
    return fail(c, "08003", "connection not open", -900);
  return endTran(c, type == 1);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLSetConnectAttr(JNIEnv *env, jobject obj, jint dbc, jint attr,
    jint value, jint len)
{
  Handle *c = get(dbc, 2);
  if (c == NULL)
    return -1;
  if (attr < 0 || attr >= 256)
    return fail(c, "HY092", "invalid attribute", -1);
  c->attrs[attr] = value;
  if (attr == 102 && value == 1 && c->db != NULL)
    return endTran(c, 0);
  return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_getDefaultEncoding(JNIEnv *env, jobject obj)
{
  return 1;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eConnection_SQLGetConnectAttr(JNIEnv *env, jobject obj, jint pIDs, jint dbc,
    jint attr)
{
  Handle *c = get(dbc, 2);
  if (c == NULL)
    return -1;
  if (attr < 0 || attr >= 256)
    return fail(c, "HY092", "invalid attribute", -1);
  setInt(env, obj, "attrVal", c->attrs[attr]);
  return 0;
}

/* ---------------- DB2eError ---------------- */

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eError_SQLGetDiagRec(JNIEnv *env, jobject obj, jint pIDs, jint type,
    jint h, jstring enc)
{
  Handle *p = get(h, type);
  if (p == NULL || p->state[0] == 0)
    return 100;
  setString(env, obj, "sqlState", p->state);
  setString(env, obj, "message", p->msg);
  setInt(env, obj, "nativeError", p->native);
  p->state[0] = 0;
  return 0;
}

/* ---------------- DB2eCol ---------------- */

static int jdbcType(const char *decl, int valueType)
{
  if (decl == NULL)
    return valueType == SQLITE_INTEGER ? 4 : valueType == SQLITE_FLOAT ? 8 : valueType == SQLITE_BLOB ? -4 : 12;
  if (strcasestr(decl, "INT") != NULL)
    return 4;
  if (strcasestr(decl, "CHAR") != NULL || strcasestr(decl, "TEXT") != NULL || strcasestr(decl, "CLOB") != NULL)
    return 12;
  if (strcasestr(decl, "BLOB") != NULL || strcasestr(decl, "BINARY") != NULL)
    return -4;
  if (strcasestr(decl, "REAL") != NULL)
    return 7;
  if (strcasestr(decl, "FLOA") != NULL)
    return 6;
  if (strcasestr(decl, "DOUB") != NULL)
    return 8;
  if (strcasestr(decl, "DEC") != NULL || strcasestr(decl, "NUM") != NULL)
    return 3;
  return 12;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eCol_SQLDescribeCol(JNIEnv *env, jobject obj, jint pIDs, jint stmt,
    jshort col, jstring enc)
{
  Handle *s = get(stmt, 3);
  const char *decl, *p;
  int type;
  if (s == NULL || s->st == NULL)
    return -1;
  if (col < 1 || col > sqlite3_column_count(s->st))
    return fail(s, "07009", "invalid column number", -1);
  decl = sqlite3_column_decltype(s->st, col - 1);
  type = jdbcType(decl, s->pending ? sqlite3_column_type(s->st, col - 1) : SQLITE_TEXT);
  setString(env, obj, "colName", sqlite3_column_name(s->st, col - 1));
  setShort(env, obj, "colType", (jshort)type);
  p = decl != NULL ? strchr(decl, '(') : NULL;
  setInt(env, obj, "colSize", p != NULL ? atoi(p + 1) : type == 4 ? 10 : 0);
  p = p != NULL ? strchr(p, ',') : NULL;
  setShort(env, obj, "colDecimal", (jshort)(p != NULL ? atoi(p + 1) : 0));
  setShort(env, obj, "colNullable", 1);
  return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eCol_SQLColAttributeInt(JNIEnv *env, jobject obj, jint pIDs, jint stmt,
    jshort col, jshort field, jstring enc)
{
  Handle *s = get(stmt, 3);
  const char *decl, *p;
  if (s == NULL || s->st == NULL)
    return -1;
  if (col < 1 || col > sqlite3_column_count(s->st))
    return fail(s, "07009", "invalid column number", -1);
  if (field != 6) /* only the display size is kept */
    return fail(s, "HY091", "invalid descriptor field", -1);
  decl = sqlite3_column_decltype(s->st, col - 1);
  p = decl != NULL ? strchr(decl, '(') : NULL;
  setInt(env, obj, "nNumDesc", p != NULL ? atoi(p + 1) : 20);
  return 0;
}

/* ---------------- DB2eStatement ---------------- */

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eStatement_SQLExecute(JNIEnv *env, jobject obj, jint pIDs, jint stmt)
{
  Handle *s = get(stmt, 3), *c;
  int rc;
  if (s == NULL || s->st == NULL || (c = connOf(s)) == NULL)
    return -1;
  sqlite3_reset(s->st);
  s->pending = 0;
  if (c->attrs[102] == 0 && sqlite3_get_autocommit(c->db) && !sqlite3_stmt_readonly(s->st)) {
    rc = sqlite3_exec(c->db, "BEGIN", NULL, NULL, NULL);
    if (rc != SQLITE_OK)
      return failSqlite(s, c->db, rc);
  }
  rc = sqlite3_step(s->st);
  if (rc != SQLITE_ROW && rc != SQLITE_DONE) {
    failSqlite(s, c->db, rc);
    sqlite3_reset(s->st);
    return -1;
  }
  s->pending = rc == SQLITE_ROW;
  setInt(env, obj, "nResultCols", sqlite3_column_count(s->st));
  setInt(env, obj, "nRowCount", sqlite3_column_count(s->st) > 0 ? -1 : sqlite3_changes(c->db));
  if (rc == SQLITE_DONE)
    sqlite3_reset(s->st);
  return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eStatement_SQLFetch(JNIEnv *env, jobject obj, jint pIDs, jint stmt)
{
  Handle *s = get(stmt, 3);
  int rc;
  if (s == NULL || s->st == NULL)
    return -1;
  if (s->pending) {
    s->pending = 0;
    return 0;
  }
  if (!sqlite3_stmt_busy(s->st))
    return 100;
  rc = sqlite3_step(s->st);
  if (rc == SQLITE_ROW)
    return 0;
  sqlite3_reset(s->st);
  if (rc == SQLITE_DONE)
    return 100;
  return failSqlite(s, sqlite3_db_handle(s->st), rc);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eStatement_SQLGetData(JNIEnv *env, jobject obj, jint pIDs, jint stmt,
    jshort col)
{
  Handle *s = get(stmt, 3);
  jbyteArray data = NULL;
  const void *p;
  int n;
  if (s == NULL || s->st == NULL)
    return -1;
  if (col < 1 || col > sqlite3_column_count(s->st))
    return fail(s, "07009", "invalid column number", -1);
  if (sqlite3_column_type(s->st, col - 1) != SQLITE_NULL) {
    p = sqlite3_column_type(s->st, col - 1) == SQLITE_BLOB ? sqlite3_column_blob(s->st, col - 1)
                                                            : (const void *)sqlite3_column_text(s->st, col - 1);
    n = sqlite3_column_bytes(s->st, col - 1);
    data = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, data, 0, n, (const jbyte *)p);
  }
  (*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "data", "[B"), data);
  return 0;
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eStatement_SQLFreeStmt(JNIEnv *env, jobject obj, jint stmt, jint option)
{
  Handle *s = get(stmt, 3);
  if (s == NULL)
    return -1;
  if (s->st != NULL) {
    sqlite3_reset(s->st);
    sqlite3_clear_bindings(s->st);
  }
  s->pending = 0;
  return 0;
}

/* ---------------- DB2ePreparedStatement ---------------- */

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2ePreparedStatement_SQLBindParameter(JNIEnv *env, jobject obj, jint pIDs,
    jint stmt, jshort idx, jbyteArray value, jint sqlType)
{
  Handle *s = get(stmt, 3);
  char buf[64];
  jsize n;
  jbyte *b;
  int rc;
  if (s == NULL || s->st == NULL)
    return -1;
  if (idx < 1 || idx > sqlite3_bind_parameter_count(s->st))
    return fail(s, "07009", "invalid parameter number", -1);
  if (value == NULL)
    rc = sqlite3_bind_null(s->st, idx);
  else {
    n = (*env)->GetArrayLength(env, value);
    b = (*env)->GetByteArrayElements(env, value, NULL);
    snprintf(buf, sizeof(buf), "%.*s", (int)n, (char *)b);
    switch (sqlType) {
    case 4: case 5: case -5: case -6:
      rc = sqlite3_bind_int64(s->st, idx, atoll(buf));
      break;
    case 2: case 3: case 6: case 7: case 8:
      rc = sqlite3_bind_double(s->st, idx, atof(buf));
      break;
    case -2: case -3: case -4: case 2004:
      rc = sqlite3_bind_blob(s->st, idx, b, n, SQLITE_TRANSIENT);
      break;
    default:
      rc = sqlite3_bind_text(s->st, idx, (char *)b, n, SQLITE_TRANSIENT);
    }
    (*env)->ReleaseByteArrayElements(env, value, b, JNI_ABORT);
  }
  return rc == SQLITE_OK ? 0 : failSqlite(s, sqlite3_db_handle(s->st), rc);
}

/* ---------------- DB2eDatabaseMetaData: the catalog, as queries over sqlite_master ---------------- */

static int catalog(JNIEnv *env, jint stmt, const char *sql, jstring a, jstring b)
{
  Handle *s = get(stmt, 3), *c;
  jstring args[2] = { a, b };
  int rc, i;
  if (s == NULL || (c = connOf(s)) == NULL)
    return -1;
  if (s->st != NULL)
    sqlite3_finalize(s->st);
  s->st = NULL;
  s->pending = 0;
  rc = sqlite3_prepare_v2(c->db, sql, -1, &s->st, NULL);
  if (rc != SQLITE_OK)
    return failSqlite(s, c->db, rc);
  for (i = 0; i < 2; i++) {
    const char *v = args[i] == NULL ? "%" : (*env)->GetStringUTFChars(env, args[i], NULL);
    sqlite3_bind_text(s->st, i + 1, v, -1, SQLITE_TRANSIENT);
    if (args[i] != NULL)
      (*env)->ReleaseStringUTFChars(env, args[i], v);
  }
  return 0;
}

#define TYPE_OF(col) \
  "CASE WHEN upper(" col ") LIKE '%INT%' THEN 4 WHEN upper(" col ") LIKE '%CHAR%' THEN 12 " \
  "WHEN upper(" col ") LIKE '%BLOB%' THEN -4 WHEN upper(" col ") LIKE 'REAL%' THEN 7 " \
  "WHEN upper(" col ") LIKE 'DEC%' THEN 3 ELSE 12 END"

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDatabaseMetaData_SQLTables(JNIEnv *env, jobject obj, jint pIDs,
    jint stmt, jstring table)
{
  return catalog(env, stmt,
      "SELECT NULL, NULL, name, CASE type WHEN 'view' THEN 'VIEW' ELSE 'TABLE' END, NULL FROM sqlite_master "
      "WHERE type IN ('table', 'view') AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' AND name LIKE ?1 ORDER BY name",
      table, NULL);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDatabaseMetaData_SQLColumns(JNIEnv *env, jobject obj, jint pIDs,
    jint stmt, jstring table, jstring column)
{
  return catalog(env, stmt,
      "SELECT NULL, NULL, m.name, p.name, " TYPE_OF("p.type") ", p.type, NULL, NULL, NULL, 10, "
      "1 - p.\"notnull\", NULL, p.dflt_value, NULL, NULL, NULL, p.cid + 1, "
      "CASE p.\"notnull\" WHEN 1 THEN 'NO' ELSE 'YES' END "
      "FROM sqlite_master m, pragma_table_info(m.name) p "
      "WHERE m.type = 'table' AND m.name LIKE ?1 AND p.name LIKE ?2 ORDER BY m.name, p.cid",
      table, column);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDatabaseMetaData_SQLPrimaryKeys(JNIEnv *env, jobject obj, jint pIDs,
    jint stmt, jstring table)
{
  return catalog(env, stmt,
      "SELECT NULL, NULL, m.name, p.name, p.pk, NULL FROM sqlite_master m, pragma_table_info(m.name) p "
      "WHERE m.type = 'table' AND p.pk > 0 AND m.name LIKE ?1 ORDER BY m.name, p.pk",
      table, NULL);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDatabaseMetaData_SQLForeignKeys(JNIEnv *env, jobject obj, jint pIDs,
    jint stmt, jstring pkTable, jstring fkTable)
{
  return catalog(env, stmt,
      "SELECT NULL, NULL, f.\"table\", f.\"to\", NULL, NULL, m.name, f.\"from\", f.seq + 1, 3, 3, NULL, NULL, 7 "
      "FROM sqlite_master m, pragma_foreign_key_list(m.name) f "
      "WHERE m.type = 'table' AND f.\"table\" LIKE ?1 AND m.name LIKE ?2 ORDER BY m.name, f.seq",
      pkTable, fkTable);
}

JNIEXPORT jint JNICALL Java_com_ibm_db2e_jdbc_DB2eDatabaseMetaData_SQLGetInfo(JNIEnv *env, jobject obj, jint pIDs,
    jint dbc, jshort infoType)
{
  Handle *c = get(dbc, 2);
  if (c == NULL)
    return -1;
  if (infoType == 17) /* the engine's name */
    setString(env, obj, "info", "SQLite (DB2 Everyplace engine stand-in)");
  else if (infoType == 18) /* its version */
    setString(env, obj, "info", sqlite3_libversion());
  else
    return fail(c, "HY096", "information type out of range", -1);
  return 0;
}
