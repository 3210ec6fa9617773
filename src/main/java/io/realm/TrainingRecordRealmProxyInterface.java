/*
 * Declares the Realm accessor pairs for each field of this record. These are the long values date,
 * duration and syncTime, the int counts and identifiers, a String name, and the boolean flags
 * isWarmUp and isUserAdd.
 */
package io.realm;

public interface TrainingRecordRealmProxyInterface {

    long realmGet$date();
    void realmSet$date(long value);

    long realmGet$duration();
    void realmSet$duration(long value);

    int realmGet$calorie();
    void realmSet$calorie(int value);

    int realmGet$methodId();
    void realmSet$methodId(int value);

    int realmGet$volume();
    void realmSet$volume(int value);

    boolean realmGet$isWarmUp();
    void realmSet$isWarmUp(boolean value);

    int realmGet$id();
    void realmSet$id(int value);

    String realmGet$name();
    void realmSet$name(String value);

    int realmGet$type();
    void realmSet$type(int value);

    int realmGet$status();
    void realmSet$status(int value);

    long realmGet$syncTime();
    void realmSet$syncTime(long value);

    boolean realmGet$isUserAdd();
    void realmSet$isUserAdd(boolean value);

    int realmGet$setCount();
    void realmSet$setCount(int value);

    int realmGet$feedback();
    void realmSet$feedback(int value);
    
}
