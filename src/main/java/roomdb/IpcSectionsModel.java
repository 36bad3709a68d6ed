package roomdb;

/**
 * A section of the Indian Penal Code in a search result list. No table holds these yet.
 */
public class IpcSectionsModel {
}
