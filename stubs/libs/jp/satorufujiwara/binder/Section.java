// Stand-in for recyclerview-binder's Section (jp.satorufujiwara:recyclerview-binder, not on Maven
// Central): the marker interface for a section of a binder adapter.
package jp.satorufujiwara.binder;

public interface Section {
}
