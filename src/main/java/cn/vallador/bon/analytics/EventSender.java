/*
 * Contract for sending analytics events, with one no-argument method per fixed event code and
 * reportEvent(String) for an event named only by a key string.
 */
package cn.vallador.bon.analytics;

/**
 * 统计事件上报，事件码见 EventTracker
 */
public interface EventSender {

	void reportEvent1000();

	void reportEvent1010();

	void reportEvent1011();

	void reportEvent1012();

	void reportEvent1013();

	void reportEvent1014();

	void reportEvent1020();

	void reportEvent1021();

	void reportEvent1022();

	void reportEvent1030();

	void reportEvent1040();

	void reportEvent1100();

	void reportEvent1101();

	void reportEvent1102();

	void reportEvent1103();

	void reportEvent1104();

	void reportEvent(String key);
}
