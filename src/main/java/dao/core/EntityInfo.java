/*
 * Pairs an entity class with its table name as two public fields, with no checks.
 */
package dao.core;

public class EntityInfo {
    public Class<?> entityClass;
    public String tableName;
}
