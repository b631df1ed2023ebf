var answered = false;
function setContent(q, a, b, c, d, desc) {
    answered = false;
    document.getElementById('question').innerHTML = q;
    var opts = {A: a, B: b, C: c, D: d};
    for (var k in opts) {
        var el = document.getElementById(k);
        el.className = 'opt';
        el.innerHTML = k + '. ' + opts[k];
    }
    document.getElementById('desc').innerHTML = desc;
    document.getElementById('result').style.display = 'none';
    android.paintComplete();
}
function choose(k) {
    if (answered) { return; }
    document.getElementById(k).className = 'opt sel';
    android.confirmClick(k);
}
function showResult(answer) {
    answered = true;
    document.getElementById('answer').innerHTML = answer;
    var el = document.getElementById(String(answer).toUpperCase());
    if (el) { el.className = 'opt right'; }
    document.getElementById('result').style.display = 'block';
}
