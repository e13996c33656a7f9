package com.belmelor.axy.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * An event bus on RxJava 1: register(tag) gives an Observable that receives every object later
 * posted under the same tag.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final ConcurrentHashMap<Object, List<Subject<Object, Object>>> subjectMapper = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * The subject leaves the bus when its subscriber unsubscribes, so a screen opened again does
     * not leave an old subject behind.
     */
    public synchronized Observable<Object> register(Object tag) {
        List<Subject<Object, Object>> subjectList = subjectMapper.get(tag);
        if (subjectList == null) {
            subjectList = new ArrayList<>();
            subjectMapper.put(tag, subjectList);
        }
        final List<Subject<Object, Object>> subjects = subjectList;
        final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
        subjectList.add(subject);
        return subject.doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                synchronized (RxBus.this) {
                    subjects.remove(subject);
                }
            }
        });
    }

    /**
     * Hands content to every Observable registered under tag.
     */
    public synchronized void post(Object tag, Object content) {
        List<Subject<Object, Object>> subjectList = subjectMapper.get(tag);
        if (subjectList != null) {
            for (Subject<Object, Object> subject : subjectList) {
                subject.onNext(content);
            }
        }
    }
}
