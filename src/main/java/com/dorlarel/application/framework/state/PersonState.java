/*
 * Declares the person part of the shared app state: a daily rank list of users, a person key
 * query, and avatar and cover paths, each with a setter and getter. Nested types are the event
 * classes posted about this state and the list and query holders it stores. StateModule hands out
 * a single AppStateImpl under this interface, so reads and writes here go to that object.
 */
package com.dorlarel.application.framework.state;

public interface PersonState extends AppState {

    void setDailyRank(PersonEntityHolder dailyRank);

    void setPersonKey(PersonKeyHolder personKey);

    void setAvatarPath(String path);

    void setCoverPath(String path);

    String getAvatarPath();

    String getCoverPath();

    PersonKeyHolder getPersonKey();

    PersonEntityHolder getDailyRank();

    class PersonReset extends CodeEvent {

        public PersonReset(int code) {
            super(code);
        }
    }

    class PersonStart extends CodeEvent {

        public PersonStart(int code) {
            super(code);
        }
    }

    /**
     * Carries a boxed Boolean item, which may be null, and a public, non-final key string that any
     * holder of the event can reassign.
     */
    class PersonFlag extends ItemEvent<Boolean> {

        public String key;

        public PersonFlag(int code, Boolean item, String key) {
            super(code, item);
            this.key = key;
        }
    }

    class PersonEmpty extends CodeEvent {
        /**
         * The code is fixed at 0, and the protected constructor limits creation to this package
         * and subclasses.
         */
        protected PersonEmpty() {
            super(0);
        }
    }

    class PersonLoaded extends ItemEvent<com.dorlarel.application.framework.e.User> {

        public PersonLoaded(int code, com.dorlarel.application.framework.e.User item) {
            super(code, item);
        }
    }

    /**
     * Adds nothing to PersonToggle, so an instance is also a PersonToggle and a FlagEvent; only
     * its class tells it apart.
     */
    class PersonSwitch extends PersonToggle {

        public PersonSwitch(int code, boolean on) {
            super(code, on);
        }
    }

    class PersonToggle extends FlagEvent {

        public PersonToggle(int code, boolean on) {
            super(code, on);
        }
    }

    class PersonStop extends CodeEvent {

        public PersonStop(int code) {
            super(code);
        }
    }


    class PersonEntityHolder extends ListWrapper<com.dorlarel.application.framework.e.User> {
    }

    /**
     * Holds the query string for a person key; the type argument ties it to PersonEntityHolder
     * lists of users.
     */
    class PersonKeyHolder extends QueryHolder<PersonEntityHolder> {

        public PersonKeyHolder(String query) {
            super(query);
        }
    }

}
